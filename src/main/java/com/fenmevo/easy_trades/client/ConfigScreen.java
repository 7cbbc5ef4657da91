/*
 * A settings screen that loads the current client config values into widgets when it opens. It
 * shows a position cycle button, X and Y offset boxes, a sound checkbox and three numeric limit
 * boxes, laid out in rows from top to bottom. Pressing Save parses and clamps each box, writes
 * every value into Config.CLIENT, saves the spec once and returns to the screen that opened it.
 * Text that cannot be parsed keeps the value the setting already had.
 */
package com.fenmevo.easy_trades.client;

import com.fenmevo.easy_trades.Config;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends Screen {
    /**
     * These bounds apply to both offsets through parseClamped, so typing "-900" stores -500.
     */
    private static final int MIN_OFFSET = -500;
    private static final int MAX_OFFSET = 500;

    /**
     * The screen that onClose reopens, whether the user saves or closes the screen another way.
     */
    private final Screen lastScreen;
    private CycleButton<Config.ButtonPosition> positionButton;
    private EditBox offsetXEditBox;
    private EditBox offsetYEditBox;
    private EditBox maxTargetsEditBox;
    private EditBox autoAttemptsEditBox;
    private EditBox autoBudgetEditBox;
    private Checkbox targetSoundCheckbox;

    public ConfigScreen(Screen lastScreen) {
        super(Component.translatable("screen.easy_trades.config.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        super.init();

        int centerX = this.width / 2;
        // Rows start at y 26 and move down 24 pixels each: a 20-pixel widget plus a 4-pixel gap.
        int startY = 26;

        addRenderableWidget(new StringWidget(centerX - 110, 10, 220, 20, this.title, this.font));

        // The label key comes from the lower-cased enum name; Locale.ROOT keeps the lower-casing
        // the same under every system locale.
        positionButton = CycleButton.<Config.ButtonPosition>builder(position -> Component.translatable(
                        "screen.easy_trades.config.position." + position.name().toLowerCase(Locale.ROOT)))
                .withValues(Config.ButtonPosition.values())
                .withInitialValue(Config.CLIENT.buttonPosition.get())
                .create(centerX - 100, startY, 200, 20,
                        Component.translatable("screen.easy_trades.config.button_position"));
        addRenderableWidget(positionButton);
        startY += 24;

        addRenderableWidget(new StringWidget(centerX - 100, startY, 55, 20,
                Component.translatable("screen.easy_trades.config.offset_x"), this.font));
        // Only the two offset boxes accept a leading minus sign, because those are the only
        // settings that may be negative.
        offsetXEditBox = numericBox(centerX - 40, startY, Config.CLIENT.buttonOffsetX.get(), true);
        addRenderableWidget(offsetXEditBox);

        addRenderableWidget(new StringWidget(centerX + 20, startY, 55, 20,
                Component.translatable("screen.easy_trades.config.offset_y"), this.font));
        offsetYEditBox = numericBox(centerX + 80, startY, Config.CLIENT.buttonOffsetY.get(), true);
        addRenderableWidget(offsetYEditBox);
        startY += 24;

        targetSoundCheckbox = Checkbox.builder(
                        Component.translatable("screen.easy_trades.config.target_sound"), this.font)
                .pos(centerX - 100, startY)
                .selected(Config.CLIENT.playTargetFoundSound.get())
                .build();
        addRenderableWidget(targetSoundCheckbox);
        startY += 24;

        addRenderableWidget(new StringWidget(centerX - 100, startY, 120, 20,
                Component.translatable("screen.easy_trades.config.max_targets"), this.font));
        maxTargetsEditBox = numericBox(centerX + 30, startY, Config.CLIENT.maxTargetsPerProfile.get(), false);
        addRenderableWidget(maxTargetsEditBox);
        startY += 24;

        addRenderableWidget(new StringWidget(centerX - 100, startY, 120, 20,
                Component.translatable("screen.easy_trades.config.auto_attempts"), this.font));
        autoAttemptsEditBox = numericBox(centerX + 30, startY, Config.CLIENT.autoRefreshMaxAttempts.get(), false);
        addRenderableWidget(autoAttemptsEditBox);
        startY += 24;

        addRenderableWidget(new StringWidget(centerX - 100, startY, 120, 20,
                Component.translatable("screen.easy_trades.config.auto_budget"), this.font));
        autoBudgetEditBox = numericBox(centerX + 30, startY, Config.CLIENT.autoRefreshMaxTotalCost.get(), false);
        addRenderableWidget(autoBudgetEditBox);
        startY += 24;

        // Plain text only; no setting is read from or written to this row.
        addRenderableWidget(new StringWidget(centerX - 140, startY, 280, 20,
                Component.translatable("screen.easy_trades.config.server_owned"), this.font));

        // The Save button sits 30 pixels above the bottom edge, so its place depends on window
        // height, not on the rows above it.
        addRenderableWidget(Button.builder(Component.translatable("screen.easy_trades.config.save"),
                        button -> saveAndClose())
                .bounds(centerX - 100, this.height - 30, 200, 20)
                .build());
    }

    /**
     * The filter rejects any edit whose result does not match the pattern, so a box holds at most
     * seven digits. Seven digits stay below the int limit, so parseInt cannot overflow. An empty
     * box or a lone "-" still passes and is later handled by the fallback.
     */
    private EditBox numericBox(int x, int y, int value, boolean signed) {
        EditBox box = new EditBox(this.font, x, y, 50, 20,
                Component.translatable("screen.easy_trades.config.number"));
        box.setValue(Integer.toString(value));
        box.setFilter(text -> text.matches(signed ? "-?\\d{0,7}" : "\\d{0,7}"));
        return box;
    }

    /**
     * Every value is stored before the spec is saved once and the screen closes. Limits: max
     * targets 1–256, auto attempts 1–10,000, budget 0–1,000,000.
     */
    private void saveAndClose() {
        Config.CLIENT.buttonPosition.set(positionButton.getValue());
        Config.CLIENT.buttonOffsetX.set(parseClamped(offsetXEditBox.getValue(), Config.CLIENT.buttonOffsetX.get()));
        Config.CLIENT.buttonOffsetY.set(parseClamped(offsetYEditBox.getValue(), Config.CLIENT.buttonOffsetY.get()));
        Config.CLIENT.playTargetFoundSound.set(targetSoundCheckbox.selected());
        Config.CLIENT.maxTargetsPerProfile.set(parseRange(maxTargetsEditBox.getValue(), Config.CLIENT.maxTargetsPerProfile.get(), 1, 256));
        Config.CLIENT.autoRefreshMaxAttempts.set(parseRange(autoAttemptsEditBox.getValue(), Config.CLIENT.autoRefreshMaxAttempts.get(), 1, 10_000));
        Config.CLIENT.autoRefreshMaxTotalCost.set(parseRange(autoBudgetEditBox.getValue(), Config.CLIENT.autoRefreshMaxTotalCost.get(), 0, 1_000_000));
        Config.CLIENT_SPEC.save();
        onClose();
    }

    private static int parseClamped(String value, int fallback) {
        return parseRange(value, fallback, MIN_OFFSET, MAX_OFFSET);
    }

    /**
     * Clamps the parsed number into [min, max]: "300" with 1–256 gives 256. Text that fails to
     * parse, such as "" or "-", returns the fallback unchanged, and the fallback is not clamped.
     */
    private static int parseRange(String value, int fallback, int min, int max) {
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(value)));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    @Override
    public void onClose() {
        // With no client reference set, closing does nothing and the previous screen is not
        // restored.
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.lastScreen);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }
}
