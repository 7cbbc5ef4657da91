// Stand-in for Minecraft's ObjectSelectionList: rows of one height laid out from the top, rendered, clicked and scrolled.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E hovered;

    protected ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return children;
    }

    protected void clearEntries() {
        children.clear();
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public void setScrollAmount(double scrollAmount) {
        this.scrollAmount = Math.max(0, Math.min(scrollAmount, children.size() * itemHeight + 4 - height));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each scroll step moves a whole row height; Minecraft moves half a row per step.
        setScrollAmount(scrollAmount - scrollY * itemHeight);
        return true;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int getScrollbarPosition() {
        return getX() + width / 2 + 124;
    }

    protected E getHovered() {
        return hovered;
    }

    private int rowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    private int rowTop(int index) {
        return getY() + 4 - (int) scrollAmount + index * itemHeight;
    }

    private E entryAt(double mouseX, double mouseY) {
        if (!isMouseOver(mouseX, mouseY) || mouseX < rowLeft() || mouseX >= rowLeft() + getRowWidth()) {
            return null;
        }
        int index = (int) Math.floor((mouseY - getY() - 4 + scrollAmount) / itemHeight);
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= getX() && mouseY >= getY() && mouseX < getX() + width && mouseY < getY() + height;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hovered = entryAt(mouseX, mouseY);
        for (int index = 0; index < children.size(); index++) {
            int top = rowTop(index);
            // Rows only partly inside the list are skipped; Minecraft clips them and draws their
            // visible part.
            if (top >= getY() && top + itemHeight <= getY() + height) {
                E entry = children.get(index);
                entry.render(graphics, index, top, rowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY, entry == hovered, partialTick);
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any mouse button goes straight to the entry, without Minecraft's left-button check,
        // scrollbar dragging or focusing of the clicked entry.
        E entry = entryAt(mouseX, mouseY);
        return entry != null && entry.mouseClicked(mouseX, mouseY, button);
    }

    public abstract static class Entry<E extends Entry<E>> {
        public abstract void render(GuiGraphics graphics, int index, int y, int x, int width, int height,
                                    int mouseX, int mouseY, boolean hovered, float partialTick);

        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            return false;
        }

        public abstract Component getNarration();
    }
}
