// Stand-in for Minecraft's GuiGraphics: draws nothing, records each call as a line of the frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final List<String> frame = new ArrayList<>();
    private String tint = "";

    public List<String> frame() {
        return frame;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored and alpha is dropped from the recorded colour, while
        // Minecraft draws a shadow when the flag is true.
        frame.add(String.format("text \"%s\" at %d,%d #%06X", text, x, y, color & 0xFFFFFF));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        frame.add(String.format("fill %d,%d to %d,%d #%08X", minX, minY, maxX, maxY, color));
    }

    public void setColor(float red, float green, float blue, float alpha) {
        // Only red goes into the recorded tint; Minecraft sets all four values as the shader
        // colour.
        tint = red == 1.0F && green == 1.0F && blue == 1.0F && alpha == 1.0F ? "" : " tint " + red;
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        boolean found = GuiGraphics.class.getClassLoader()
                .getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) != null;
        frame.add(String.format("texture %s at %d,%d %dx%d%s%s", texture, x, y, width, height, tint, found ? "" : " MISSING"));
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        frame.add(String.format("item %s at %d,%d", stack, x, y));
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        frame.add(String.format("count %d at %d,%d", stack.getCount(), x, y));
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltip(font, Component.literal(stack.toString()), mouseX, mouseY);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        frame.add(String.format("tooltip \"%s\" at %d,%d", text.getString(), mouseX, mouseY));
    }
}
