/*
 * Mod entry point: the constructor adds a common-setup log line, registers the client and server
 * config specs, and adds listeners for config loading and network registration on the mod event
 * bus. When the server config loads, its timing settings are brought to the current revision, and
 * the file is saved only if a value actually changed.
 */
package com.fenmevo.easy_trades;

import com.fenmevo.easy_trades.network.NetworkHandler;
import com.fenmevo.easy_trades.server.RefreshTiming;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(EasyTrades.MODID)
public class EasyTrades {
    public static final String MODID = "easy_trades";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EasyTrades(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
        modContainer.registerConfig(ModConfig.Type.SERVER, Config.SERVER_SPEC);
        modEventBus.addListener(this::onConfigLoading);
        modEventBus.addListener(NetworkHandler::register);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Easy Trades common setup");
    }

    private void onConfigLoading(ModConfigEvent.Loading event) {
        // Loading fires for each registered config, so every spec other than the server one is
        // skipped; only the server settings hold the timing revision.
        if (event.getConfig().getSpec() != Config.SERVER_SPEC) {
            return;
        }
        int revision = Config.SERVER.timingRevision.get();
        int storedMultiplier = Config.SERVER.refreshSpeedMultiplier.get();
        // RefreshTiming decides the migrated multiplier from the stored value and revision; a
        // result that differs replaces the stored setting.
        int migratedMultiplier = RefreshTiming.migrateSpeedMultiplier(storedMultiplier, revision);
        boolean changed = false;
        if (migratedMultiplier != storedMultiplier) {
            Config.SERVER.refreshSpeedMultiplier.set(migratedMultiplier);
            changed = true;
        }
        // The revision is raised even when the multiplier stays the same, so later loads see the
        // current revision.
        if (revision < RefreshTiming.CURRENT_CONFIG_REVISION) {
            Config.SERVER.timingRevision.set(RefreshTiming.CURRENT_CONFIG_REVISION);
            changed = true;
        }
        // Saving only on change keeps an up-to-date file from being rewritten on every load.
        if (changed) {
            Config.SERVER_SPEC.save();
            LOGGER.info(
                    "Migrated Easy Trades refresh timing config to revision {} (speed multiplier: {})",
                    RefreshTiming.CURRENT_CONFIG_REVISION,
                    migratedMultiplier
            );
        }
    }
}
