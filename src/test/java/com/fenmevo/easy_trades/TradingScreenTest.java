/*
 * Checks the manual refresh on a trading screen through Host's commands: a paid refresh, the
 * refresh key, each refusal message, the lock while a target is offered, what logging out clears,
 * and the migration of an old server config. Outcomes are read from the host's printed lines, the
 * menu's offers and the emerald count in the player's first slot.
 */
package com.fenmevo.easy_trades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmevo.easy_trades.client.TargetManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TradingScreenTest {
    /**
     * Printed by the host for the sound of a successful refresh, so its presence or absence shows
     * whether a refresh happened.
     */
    private static final String REFRESHED = "[sound] minecraft:entity.experience_orb.pickup";

    @BeforeEach
    void newGame() throws Exception {
        Host.reset();
    }

    @Test
    void paidRefreshFromTheButtonShowsNewOffersAndTakesEmeralds() throws Exception {
        Config.SERVER.freeRefresh.set(false);
        Config.SERVER.refreshCost.set(2);
        Host.run("trade librarian");
        MerchantOffers before = Host.merchantScreen().getMenu().getOffers();

        String output = Host.run(Host.click("Refresh"));

        assertTrue(output.contains("[action bar] Trades refreshed for 2 payment items"), output);
        assertTrue(output.contains("[particles] minecraft:happy_villager"), output);
        MerchantOffers shown = Host.merchantScreen().getMenu().getOffers();
        // The menu gets a new offers object whose results match the server-side librarian's. The 2
        // payment items come from the 16 emeralds in slot 0, leaving 14.
        assertNotSame(before, shown);
        assertEquals(results(Main.merchant("librarian").getOffers()), results(shown));
        assertEquals(14, Host.inventory().items.get(0).getCount());
    }

    @Test
    void refreshKeyRefreshesOnlyOnTheTradingScreen() throws Exception {
        Host.run("trade librarian");
        assertTrue(Host.run("key r").contains(REFRESHED));
        Host.run("key escape", "mods");
        assertFalse(Host.run("key r").contains(REFRESHED));
    }

    @Test
    void refusedRefreshesEachShowTheirMessage() throws Exception {
        Host.run("trade trader");
        assertTrue(Host.run(Host.click("Refresh")).contains("Only villagers' trades can be refreshed"));
        Host.run("key escape", "trade journeyman");
        // Leveled villagers stay locked until allowLeveledVillagers is set; with a daily limit of
        // 1, the second refresh that day is refused.
        assertTrue(Host.run(Host.click("Refresh")).contains("its trades are locked"));

        Config.SERVER.allowLeveledVillagers.set(true);
        Config.SERVER.maxRefreshesPerVillagerPerDay.set(1);
        assertTrue(Host.run(Host.click("Refresh")).contains(REFRESHED));
        assertEquals(6, Host.merchantScreen().getMenu().getOffers().size());
        assertTrue(Host.run(Host.click("Refresh")).contains("refreshed as often as allowed today"));

        // A daily limit of 0 removes the cap, so the next refusal is about payment. 64 is more
        // than the 16 plus 4 emeralds held, and neither the villager's offers object nor slot 0
        // changes.
        Config.SERVER.maxRefreshesPerVillagerPerDay.set(0);
        Config.SERVER.freeRefresh.set(false);
        Config.SERVER.refreshCost.set(64);
        MerchantOffers offers = Main.merchant("journeyman").getOffers();
        assertTrue(Host.run(Host.click("Refresh")).contains("Not enough payment: a refresh costs 64"));
        assertSame(offers, Main.merchant("journeyman").getOffers());
        assertEquals(16, Host.inventory().items.get(0).getCount());

        Config.SERVER.freeRefresh.set(true);
        Config.SERVER.cooldownTicks.set(40);
        Config.SERVER.refreshSpeedMultiplier.set(1);
        assertTrue(Host.run(Host.click("Refresh")).contains(REFRESHED));
        // With a 40-tick cooldown and multiplier 1, the second click sees 39 ticks left, one tick
        // having passed since the first.
        assertTrue(Host.run(Host.click("Refresh")).contains("[action bar] Refreshing again in 39 ticks"));
    }

    @Test
    void anOfferedTargetLocksTheRefreshButtonAndKey() throws Exception {
        Host.run("trade librarian");
        TargetManager.addTarget(Host.merchantScreen().getMenu().getOffers().get(0).getResult());

        // Making the first listed result a target rings the bell on the next tick and disables
        // Refresh.
        assertTrue(Host.run("tick").contains("block.note_block.bell"));
        AbstractWidget refresh = Host.widget("Refresh");
        assertFalse(refresh.active);
        assertEquals("A target trade is offered: refreshing is locked", refresh.getTooltip().message().getString());
        assertTrue(Host.widget("Targets").getTooltip().message().getString().endsWith("(1 selected)"));
        // Neither the button nor the R key refreshes while locked, and the bell does not ring
        // again.
        String output = Host.run(Host.click("Refresh"), "key r", "tick 2");
        assertFalse(output.contains(REFRESHED), output);
        assertFalse(output.contains("bell"), output);
    }

    @Test
    void loggingOutClearsTheCooldownAndTheAutomaticRun() throws Exception {
        Config.SERVER.cooldownTicks.set(40);
        Config.SERVER.refreshSpeedMultiplier.set(1);
        TargetManager.addTarget(new ItemStack(Items.DIAMOND_SWORD));
        Host.run("trade librarian");
        Host.run(Host.click("Refresh"), Host.click("Auto Refresh"));

        // After quitting and reopening, the new refresh goes through with no cooldown message.
        String output = Host.run("quit", "trade librarian");
        output += Host.run(Host.click("Refresh"), "tick 5");

        assertTrue(output.contains(REFRESHED), output);
        assertFalse(output.contains("Refreshing again"), output);
    }

    @Test
    void serverConfigMigratesOnlyTheOldDefaultMultiplier() throws Exception {
        // Only an old revision holding 3 becomes 9; 5 is kept.
        assertEquals("refreshSpeedMultiplier = 9", migrate(3));
        assertEquals("refreshSpeedMultiplier = 5", migrate(5));
    }

    private static String migrate(int multiplier) throws Exception {
        ModContainer container = ModList.get().getModContainerById(EasyTrades.MODID).orElseThrow();
        ModConfig server = container.getConfigs().stream()
                .filter(config -> config.getType() == ModConfig.Type.SERVER).findFirst().orElseThrow();
        Path file = Host.file("migrated-server.toml");
        Files.writeString(file, "[refresh]\ntimingRevision = 0\nrefreshSpeedMultiplier = " + multiplier + "\n");
        // The spec is loaded from the file first, then the Loading event runs the container's
        // handlers on it; the file read back must carry timingRevision 1.
        server.getSpec().load(file);
        container.getEventBus().post(new ModConfigEvent.Loading(server));
        String written = Files.readString(file);
        assertTrue(written.contains("timingRevision = 1"), written);
        return written.lines().map(String::strip).filter(line -> line.startsWith("refreshSpeedMultiplier")).findFirst().orElseThrow();
    }

    private static java.util.List<String> results(MerchantOffers offers) {
        // Results are compared by their string form, since the client and server lists are
        // different objects.
        return offers.stream().map(MerchantOffer::getResult).map(ItemStack::toString).toList();
    }
}
