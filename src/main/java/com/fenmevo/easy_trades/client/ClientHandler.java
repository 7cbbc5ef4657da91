package com.fenmevo.easy_trades.client;

import com.fenmevo.easy_trades.Config;
import com.fenmevo.easy_trades.EasyTrades;
import com.fenmevo.easy_trades.network.C2STradeRefreshPacket;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client game-event listener for the merchant screen. Login and logout clear the auto-refresh run
 * and the target session state, and each client tick drives AutoRefreshController. Each merchant
 * screen init adds three stacked buttons: refresh, target search and the auto-refresh toggle. The
 * refresh button, the refresh key and the auto controller all send through requestRefresh, which
 * throttles them together to one packet per 35 ms using the shared lastRefreshTime. targetFound
 * compares the shown offers with TargetManager and locks manual refreshing once a wanted trade
 * appears.
 */
@EventBusSubscriber(modid = EasyTrades.MODID, value = Dist.CLIENT)
public final class ClientHandler {
    private static final int BUTTON_SIZE = 20;
    private static final long CLIENT_REQUEST_COOLDOWN_MS = 35L;
    private static final ResourceLocation REFRESH_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            EasyTrades.MODID,
            "textures/gui/refresh_button.png"
    );
    private static final ResourceLocation SEARCH_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            EasyTrades.MODID,
            "textures/gui/search_button.png"
    );
    /**
     * Util.getMillis time of the last sent request; zero after login lets the first request
     * through.
     */
    private static long lastRefreshTime = 0;

    private ClientHandler() {
    }

    @SubscribeEvent
    public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Clearing the run and the throttle first keeps nothing from an earlier session;
        // TargetManager is then asked to ensure its targets are loaded.
        AutoRefreshController.reset();
        lastRefreshTime = 0;
        TargetManager.resetForSession();
        TargetManager.ensureLoaded();
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        AutoRefreshController.reset();
        TargetManager.resetForSession();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        AutoRefreshController.tick();
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof MerchantScreen merchantScreen)) {
            return;
        }
        // Left edge of the GUI plus 108 for TOP_LEFT or 250 for TOP_RIGHT, plus the configured
        // offset; TOP_RIGHT with offset -10 puts the column 240 pixels right of the GUI edge.
        // Refresh sits at y, search 22 pixels below and auto-refresh 44 below.
        int x = merchantScreen.getGuiLeft()
                + (Config.CLIENT.buttonPosition.get() == Config.ButtonPosition.TOP_LEFT ? 108 : 250)
                + Config.CLIENT.buttonOffsetX.get();
        int y = merchantScreen.getGuiTop() + 8 + Config.CLIENT.buttonOffsetY.get();
        // Mutable flag shared with the refresh button so the sound plays once per found target
        boolean[] targetSoundPlayed = new boolean[] {false};

        Button searchButton = new Button(
                x,
                y + BUTTON_SIZE + 2,
                BUTTON_SIZE,
                BUTTON_SIZE,
                Component.translatable("button.easy_trades.search_targets"),
                button -> Minecraft.getInstance().setScreen(new TargetSearchScreen(merchantScreen)),
                Supplier::get
        ) {
            @Override
            public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                // The tint is a graphics colour that dims the texture to 90% unless hovered; it is
                // reset to white at the end so later drawing is not tinted.
                setTint(graphics, isHoveredOrFocused() ? 1.0f : 0.9f);
                graphics.blit(SEARCH_TEXTURE, getX(), getY(), width, height, 0.0f, 0.0f, 64, 64, 64, 64);

                List<ItemStack> targets = TargetManager.getTargets();
                if (!targets.isEmpty()) {
                    // With several targets the icon cycles once per second: index is whole seconds
                    // modulo the count, so at 7 s with 3 targets index 1 is shown.
                    int index = (int) ((Util.getMillis() / 1000) % targets.size());
                    ItemStack target = targets.get(index);
                    graphics.renderFakeItem(target, getX() + 2, getY() + 2);
                    graphics.renderItemDecorations(Minecraft.getInstance().font, target, getX() + 2, getY() + 2);
                    setTooltip(Tooltip.create(Component.translatable(
                            "tooltip.easy_trades.targets_selected",
                            TargetManager.getDisplayName(target),
                            targets.size()
                    )));
                } else {
                    setTooltip(Tooltip.create(Component.translatable("tooltip.easy_trades.search_targets")));
                }
                graphics.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
        };
        event.addListener(searchButton);

        Button refreshButton = new Button(
                x,
                y,
                BUTTON_SIZE,
                BUTTON_SIZE,
                Component.translatable("button.easy_trades.refresh"),
                button -> requestRefresh(false),
                Supplier::get
        ) {
            // Overridden with an empty body so the refresh button makes no click sound.
            @Override
            public void playDownSound(SoundManager soundManager) {
            }

            @Override
            public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                // Recomputed every frame: the button is disabled while any offer matches a target.
                boolean locked = targetFound(merchantScreen);
                this.active = !locked;
                if (locked) {
                    // The flag is set on the first frame with a match and cleared once no offer
                    // matches, so the bell plays once each time a target appears.
                    if (!targetSoundPlayed[0] && Config.CLIENT.playTargetFoundSound.get()) {
                        Minecraft minecraft = Minecraft.getInstance();
                        if (minecraft.player != null) {
                            minecraft.player.playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.0f, 1.0f);
                        }
                        targetSoundPlayed[0] = true;
                    }
                    setTint(graphics, 0.5f);
                    setTooltip(Tooltip.create(Component.translatable("tooltip.easy_trades.target_found")));
                } else {
                    targetSoundPlayed[0] = false;
                    setTint(graphics, isHoveredOrFocused() ? 1.0f : 0.9f);
                    setTooltip(Tooltip.create(Component.translatable("tooltip.easy_trades.refresh")));
                }
                graphics.blit(REFRESH_TEXTURE, getX(), getY(), width, height, 0.0f, 0.0f, 64, 64, 64, 64);
                graphics.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
        };
        event.addListener(refreshButton);

        Button autoRefreshButton = new Button(
                x,
                y + BUTTON_SIZE * 2 + 4,
                BUTTON_SIZE,
                BUTTON_SIZE,
                Component.translatable("button.easy_trades.auto_refresh"),
                button -> AutoRefreshController.toggle(merchantScreen),
                Supplier::get
        ) {
            @Override
            public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                boolean running = AutoRefreshController.isActive();
                // Clickable while a run is active so it can be stopped, or when targets exist and
                // none is showing yet.
                boolean ready = TargetManager.hasTarget() && !targetFound(merchantScreen);
                this.active = running || ready;
                // Green border while running and grey otherwise; the glyph is a stop square while
                // running and a play triangle when idle.
                int border = running ? 0xFF55FF55 : 0xFF777777;
                int fill = isHoveredOrFocused() ? 0xCC444444 : 0xCC222222;
                graphics.fill(getX(), getY(), getX() + width, getY() + height, border);
                graphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, fill);
                graphics.drawCenteredString(
                        Minecraft.getInstance().font,
                        running ? "\u25a0" : "\u25b6",
                        getX() + width / 2,
                        getY() + 6,
                        active ? 0xFFFFFF : 0x777777
                );
                setTooltip(Tooltip.create(Component.translatable(
                        running ? "tooltip.easy_trades.auto_stop" : "tooltip.easy_trades.auto_start"
                )));
            }
        };
        event.addListener(autoRefreshButton);
    }

    @SubscribeEvent
    public static void onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (event.getScreen() instanceof MerchantScreen merchantScreen
                && KeyHandler.REFRESH_KEY.matches(event.getKeyCode(), event.getScanCode())) {
            // The key press is cancelled on every merchant screen even when a target is showing,
            // so the screen never handles it; only the refresh itself is skipped.
            event.setCanceled(true);
            if (!targetFound(merchantScreen)) {
                requestRefresh(false);
            }
        }
    }

    static boolean targetFound(MerchantScreen screen) {
        // With no targets this is false, so an empty target list never locks the buttons or key.
        return TargetManager.hasTarget()
                && screen.getMenu().getOffers().stream()
                .anyMatch(offer -> TargetManager.matches(offer.getResult()));
    }

    static boolean requestRefresh(boolean automatic) {
        long now = Util.getMillis();
        // Returns false within 35 ms of the last sent request; AutoRefreshController relies on
        // this result to decide whether it is now awaiting an answer.
        if (now - lastRefreshTime < CLIENT_REQUEST_COOLDOWN_MS) {
            return false;
        }
        PacketDistributor.sendToServer(
                new C2STradeRefreshPacket(automatic)
        );
        lastRefreshTime = now;
        return true;
    }

    private static void setTint(GuiGraphics graphics, float value) {
        graphics.setColor(value, value, value, 1.0f);
    }
}
