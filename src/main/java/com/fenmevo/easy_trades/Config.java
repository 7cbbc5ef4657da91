package com.fenmevo.easy_trades;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public final class Config {
    public enum ButtonPosition {
        TOP_LEFT,
        TOP_RIGHT
    }

    public static final Client CLIENT;
    public static final ModConfigSpec CLIENT_SPEC;
    public static final Server SERVER;
    public static final ModConfigSpec SERVER_SPEC;

    private Config() {
    }

    static {
        Pair<Client, ModConfigSpec> clientPair = new ModConfigSpec.Builder().configure(Client::new);
        CLIENT = clientPair.getLeft();
        CLIENT_SPEC = clientPair.getRight();

        Pair<Server, ModConfigSpec> serverPair = new ModConfigSpec.Builder().configure(Server::new);
        SERVER = serverPair.getLeft();
        SERVER_SPEC = serverPair.getRight();
    }

    public static final class Client {
        public final ModConfigSpec.EnumValue<ButtonPosition> buttonPosition;
        public final ModConfigSpec.IntValue buttonOffsetX;
        public final ModConfigSpec.IntValue buttonOffsetY;
        public final ModConfigSpec.BooleanValue playTargetFoundSound;
        public final ModConfigSpec.IntValue maxTargetsPerProfile;
        public final ModConfigSpec.IntValue autoRefreshMaxAttempts;
        public final ModConfigSpec.IntValue autoRefreshMaxTotalCost;

        private Client(ModConfigSpec.Builder builder) {
            builder.push("interface");
            buttonPosition = builder
                    .comment("The position of the refresh button relative to the merchant GUI.")
                    .defineEnum("buttonPosition", ButtonPosition.TOP_LEFT);
            buttonOffsetX = builder
                    .comment("Horizontal offset for the button position.")
                    .defineInRange("buttonOffsetX", 0, -500, 500);
            buttonOffsetY = builder
                    .comment("Vertical offset for the button position.")
                    .defineInRange("buttonOffsetY", 0, -500, 500);
            playTargetFoundSound = builder
                    .comment("Play a sound when one of the selected targets is found.")
                    .define("playTargetFoundSound", true);
            maxTargetsPerProfile = builder
                    .comment("Maximum number of target rules stored in one profile.")
                    .defineInRange("maxTargetsPerProfile", 64, 1, 256);
            autoRefreshMaxAttempts = builder
                    .comment("Client-side safety limit for automatic attempts. The server may enforce a lower limit.")
                    .defineInRange("autoRefreshMaxAttempts", 64, 1, 10_000);
            autoRefreshMaxTotalCost = builder
                    .comment("Stop automatic refreshing after spending this many payment items. 0 is unlimited.")
                    .defineInRange("autoRefreshMaxTotalCost", 0, 0, 1_000_000);
            builder.pop();
        }
    }

    public static final class Server {
        public final ModConfigSpec.BooleanValue freeRefresh;
        public final ModConfigSpec.IntValue refreshCost;
        public final ModConfigSpec.BooleanValue creativeBypassesCost;
        public final ModConfigSpec.BooleanValue allowLeveledVillagers;
        public final ModConfigSpec.IntValue cooldownTicks;
        public final ModConfigSpec.IntValue refreshSpeedMultiplier;
        public final ModConfigSpec.IntValue timingRevision;
        public final ModConfigSpec.BooleanValue allowAutoRefresh;
        public final ModConfigSpec.IntValue maxAutoAttempts;
        public final ModConfigSpec.IntValue automaticCostIncrease;
        public final ModConfigSpec.IntValue maxRefreshCost;
        public final ModConfigSpec.IntValue maxRefreshesPerVillagerPerDay;
        public final ModConfigSpec.ConfigValue<String> paymentItemOrTag;

        private Server(ModConfigSpec.Builder builder) {
            builder.push("refresh");
            freeRefresh = builder
                    .comment("If true, refreshing trades is free.")
                    .define("freeRefresh", true);
            refreshCost = builder
                    .comment("Emeralds consumed per refresh when freeRefresh is false.")
                    .defineInRange("refreshCost", 1, 0, 64);
            creativeBypassesCost = builder
                    .comment("Allow players in creative mode to refresh without paying.")
                    .define("creativeBypassesCost", true);
            allowLeveledVillagers = builder
                    .comment("Allow refreshing villagers that have gained XP. Disabled by default for safety.")
                    .define("allowLeveledVillagers", false);
            cooldownTicks = builder
                    .comment("Base server-enforced delay between refresh requests. 20 ticks = 1 second.",
                            "The effective delay is divided by refreshSpeedMultiplier.")
                    .defineInRange("cooldownTicks", 10, 1, 1200);
            refreshSpeedMultiplier = builder
                    .comment("Divides cooldownTicks to speed up manual and automatic refreshing.",
                            "The default value 9 reduces the 10-tick base interval to the minimum 1 tick.")
                    .defineInRange("refreshSpeedMultiplier", 9, 1, 20);
            timingRevision = builder
                    .comment("Internal revision used to migrate old timing defaults. Do not edit.")
                    .defineInRange("timingRevision", 0, 0, 1);
            allowAutoRefresh = builder
                    .comment("Allow clients to automatically refresh until one of their targets appears.")
                    .define("allowAutoRefresh", true);
            maxAutoAttempts = builder
                    .comment("Maximum automatic attempts in one trading session.")
                    .defineInRange("maxAutoAttempts", 128, 1, 10_000);
            automaticCostIncrease = builder
                    .comment("Additional payment charged for each automatic attempt after the first.")
                    .defineInRange("automaticCostIncrease", 0, 0, 64);
            maxRefreshCost = builder
                    .comment("Upper bound for a refresh cost after automatic cost increases.")
                    .defineInRange("maxRefreshCost", 64, 0, 4096);
            maxRefreshesPerVillagerPerDay = builder
                    .comment("Maximum successful refreshes per villager per Minecraft day. 0 is unlimited.")
                    .defineInRange("maxRefreshesPerVillagerPerDay", 0, 0, 10_000);
            paymentItemOrTag = builder
                    .comment("Item ID or item tag used as payment, for example minecraft:emerald or #c:gems/emerald.")
                    .define("paymentItemOrTag", "minecraft:emerald", Config::validPaymentDefinition);
            builder.pop();
        }
    }

    private static boolean validPaymentDefinition(Object value) {
        if (!(value instanceof String text)) {
            return false;
        }
        String id = text.startsWith("#") ? text.substring(1) : text;
        return !id.isBlank() && ResourceLocation.tryParse(id) != null;
    }
}
