/*
 * Drives the target features end to end through Host. Each test starts a new game, opens a
 * librarian or the mod list by text command, and clicks widgets found by their messages. It then
 * checks the printed output, TargetManager's state or the saved files. It covers the automatic run
 * and its stop messages, the search screen's rules, named profiles with their saving and the
 * import of the older targets file, and the client config screen.
 */
package com.fenmevo.easy_trades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmevo.easy_trades.client.TargetManager;
import com.fenmevo.easy_trades.client.TargetSearchScreen;
import com.fenmevo.easy_trades.target.TargetRule;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TargetsTest {
    /**
     * Host.reset quits and deletes both target files. It also puts the config values back to their
     * defaults and refills the inventory, so no test inherits another's targets, limits or
     * payment.
     */
    @BeforeEach
    void newGame() throws Exception {
        Host.reset();
    }

    @Test
    void automaticRunStopsWhenATargetIsOfferedOrALimitIsReached() throws Exception {
        Host.run("trade librarian");
        // The novice table has three listings and offers two: the missing one is the target.
        List<Item> offered = Host.merchantScreen().getMenu().getOffers().stream().map(offer -> offer.getResult().getItem()).toList();
        // Takes the first of the three listings that is missing from the two shown; orElseThrow
        // fails the test if none is missing.
        Item missing = List.of(Items.EMERALD, Items.ENCHANTED_BOOK, Items.BOOKSHELF).stream()
                .filter(item -> !offered.contains(item)).findFirst().orElseThrow();
        TargetManager.addTarget(new ItemStack(missing));
        // The first tick lays the screen out so Host.click can find Auto Refresh; the forty ticks
        // after the click let the run refresh until the missing item is offered.
        String found = Host.run("tick", Host.click("Auto Refresh"), "tick 40");
        assertTrue(found.contains("Automatic refreshing started"), found);
        assertTrue(found.matches("(?s).*Target found after \\d+ attempts \\(cost: 0\\).*"), found);

        TargetManager.clearTargets();
        // A diamond sword is none of the three listings, so each run below can end only through a
        // limit or a refusal.
        TargetManager.addTarget(new ItemStack(Items.DIAMOND_SWORD));
        // The server counts attempts per trading session, so a new one starts the count again.
        Host.run("key escape", "trade librarian");
        Config.CLIENT.autoRefreshMaxAttempts.set(2);
        assertTrue(autoRun().contains("Automatic refreshing stopped after 2 attempts"));
        Config.CLIENT.autoRefreshMaxAttempts.set(64);
        // Each paid refresh costs 2 and the run may spend 3 in total; the stop message reports 4,
        // the first spent total above that limit.
        Config.SERVER.freeRefresh.set(false);
        Config.SERVER.refreshCost.set(2);
        Config.CLIENT.autoRefreshMaxTotalCost.set(3);
        assertTrue(autoRun().contains("Automatic refreshing stopped: 4 payment items spent"));
        Config.CLIENT.autoRefreshMaxTotalCost.set(0);
        // The two server switches refuse the run with messages of their own, one for the switch
        // and one for a cap of 1 attempt.
        Config.SERVER.allowAutoRefresh.set(false);
        assertTrue(autoRun().contains("Automatic refreshing is disabled on this server"));
        Config.SERVER.allowAutoRefresh.set(true);
        Config.SERVER.maxAutoAttempts.set(1);
        assertTrue(autoRun().contains("reached the server's attempt limit"));

        Config.SERVER.maxAutoAttempts.set(128);
        String closed = Host.run(Host.click("Auto Refresh"), "key escape", "tick 10");
        // A run left at once by escape yields one action-bar line in ten ticks. Splitting with
        // limit -1 keeps trailing empty pieces, so pieces minus one counts each marker, even one
        // at the very end.
        assertEquals(1, closed.split("\\[action bar]", -1).length - 1, closed);
    }

    @Test
    void automaticRunWaitsForTheAnswerToARequestInFlight() throws Exception {
        // Capped at 2 attempts, the run must still report 2 even though an extra client tick is
        // posted while its first request awaits the server's answer.
        Config.CLIENT.autoRefreshMaxAttempts.set(2);
        Host.run("trade librarian");
        TargetManager.addTarget(new ItemStack(Items.DIAMOND_SWORD));
        Host.run("tick", Host.click("Auto Refresh"));
        // A client tick passes before the server has answered the run's first request.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        String run = Host.run("tick 10");
        assertTrue(run.contains("Automatic refreshing stopped after 2 attempts"), run);
    }

    @Test
    void searchScreenAddsAndRemovesRules() throws Exception {
        Host.run("trade librarian");
        Host.run(Host.click("Targets"), "type mending");
        assertTrue(Host.run("screen").contains("text \"1 found (1 shown)\""));
        // Clicking the first result row adds it as a rule; for the Mending book the rule's mode is
        // ENCHANTMENT_AT_LEAST.
        Host.run(row(TargetSearchScreen.TargetList.class));
        assertEquals(TargetRule.MatchMode.ENCHANTMENT_AT_LEAST, TargetManager.getTargetRules().get(0).mode());
        assertEquals("Mending", TargetManager.getTargetRules().get(0).displayName().getString());

        // The mode button cycles its label, so two clicks move from Enchantment at least through
        // Exact enchantment to the next mode.
        Host.run(Host.click("Match: Enchantment at least"));
        Host.run(Host.click("Match: Exact enchantment"));
        Host.run(Host.click("Search"));
        for (int i = 0; i < "mending".length(); i++) {
            Host.run("key backspace");
        }
        Host.run("type diamond_sword");
        Host.run(row(TargetSearchScreen.TargetList.class));
        assertEquals(TargetRule.MatchMode.ITEM, TargetManager.getTargetRules().get(1).mode());

        Host.run(row(TargetSearchScreen.SelectedTargetList.class));
        assertEquals(List.of(Items.DIAMOND_SWORD), TargetManager.getTargets().stream().map(ItemStack::getItem).toList());
        Host.run(Host.click("Clear"));
        assertFalse(TargetManager.hasTarget());
        Host.run(Host.click("Done"));
        // Done returns to the trading screen, where Refresh sits at the default 108 pixels right
        // of the GUI's left edge.
        assertEquals(Host.merchantScreen().getGuiLeft() + 108, Host.widget("Refresh").getX());
    }

    @Test
    void profilesAreCreatedCycledDeletedAndReloaded() throws Exception {
        Host.run("trade librarian");
        Host.run(Host.click("Targets"));
        for (int i = 0; i < 2; i++) {
            Host.run(Host.click("Profile name"), "type Farm");
            Host.run(Host.click("Create"));
        }
        assertEquals(List.of("Default", "Farm", "Farm 2"), TargetManager.getProfileNames());
        // From Farm 2 the profile button wraps to Default. Two deletions then leave Farm 2 alone,
        // and the last profile's Delete button is inactive.
        Host.run(Host.click("Profile: Farm 2"));
        assertEquals("Default", TargetManager.getActiveProfileName());
        Host.run(Host.click("Delete"));
        Host.run(Host.click("Delete"));
        assertEquals(List.of("Farm 2"), TargetManager.getProfileNames());
        assertFalse(Host.widget("Delete").active);
        // The name box keeps 32 characters; a numbered name is cut to fit 32 too.
        for (int i = 0; i < 2; i++) {
            Host.run(Host.click("Profile name"), "type ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
            Host.run(Host.click("Create"));
        }
        // The 36 typed characters are cut to the 32 the box keeps. The duplicate needs the suffix
        // " 2", so its base is cut to 30, ABCDEFGHIJKLMNOPQRSTUVWXYZ0123.
        List<String> names = List.of("Farm 2", "ABCDEFGHIJKLMNOPQRSTUVWXYZ012345", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123 2");
        TargetManager.addTarget(new ItemStack(Items.PAPER));

        // Quitting and ticking reloads the profiles file, so the names, the active profile and the
        // paper target added to it must survive.
        Host.run("quit", "tick");
        assertEquals(names, TargetManager.getProfileNames());
        assertEquals(names.get(2), TargetManager.getActiveProfileName());
        assertEquals(List.of(Items.PAPER), TargetManager.getTargets().stream().map(ItemStack::getItem).toList());

        Host.run("quit");
        // Without the profiles file, a targets list of saved stacks in easy_trades_targets.nbt is
        // imported into a lone Default profile, and the profiles file is written again.
        Files.delete(Host.file("config/easy_trades/target_profiles.nbt"));
        CompoundTag legacy = new CompoundTag();
        ListTag targets = new ListTag();
        targets.add(new ItemStack(Items.BOOKSHELF).save(Main.server().overworld().registryAccess(), new CompoundTag()));
        legacy.put("targets", targets);
        NbtIo.write(legacy, Host.file("easy_trades_targets.nbt"));
        Host.run("tick");
        assertEquals(List.of("Default"), TargetManager.getProfileNames());
        assertEquals(List.of(Items.BOOKSHELF), TargetManager.getTargets().stream().map(ItemStack::getItem).toList());
        assertTrue(Files.exists(Host.file("config/easy_trades/target_profiles.nbt")));
    }

    @Test
    void configScreenSavesClampedValuesAndMovesTheButtons() throws Exception {
        Host.run("mods");
        Host.run(Host.click("Button position: Top left"));
        List<AbstractWidget> boxes = Minecraft.getInstance().screen.children().stream()
                .filter(widget -> widget instanceof EditBox).toList();
        // Clicks five pixels inside each box to focus it; the first box's new text, ending in 800,
        // is saved clamped to buttonOffsetX = 500.
        Host.run(click(boxes.get(0)), "key backspace", "type 800");
        Host.run(click(boxes.get(2)), "key backspace", "key backspace", "type abc");
        Host.run(Host.click("Save"));

        String saved = Files.readString(Host.file("config/easy_trades-client.toml"));
        assertTrue(saved.contains("buttonPosition = \"TOP_RIGHT\""), saved);
        assertTrue(saved.contains("buttonOffsetX = 500"), saved);
        assertTrue(saved.contains("maxTargetsPerProfile = 64"), saved);
        Host.run("trade librarian");
        // At TOP_RIGHT the Refresh button starts 250 pixels right of the GUI's left edge, plus the
        // 500 offset.
        assertEquals(Host.merchantScreen().getGuiLeft() + 250 + 500, Host.widget("Refresh").getX());
    }

    private static String autoRun() throws InterruptedException {
        // The tick renders the auto button, which is how it learns that a target was set.
        return Host.run("tick", Host.click("Auto Refresh"), "tick 20");
    }

    private static String row(Class<?> list) {
        AbstractWidget widget = Minecraft.getInstance().screen.children().stream().filter(list::isInstance).findFirst().orElseThrow();
        return "click " + (widget.getX() + 40) + " " + (widget.getY() + 12);
    }

    private static String click(AbstractWidget widget) {
        return "click " + (widget.getX() + 5) + " " + (widget.getY() + 5);
    }
}
