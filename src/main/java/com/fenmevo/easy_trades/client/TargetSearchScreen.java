/*
 * Provides a two-column client screen for choosing trade targets: the left column searches every
 * registered item plus one enchanted book per enchantment level, and the right column shows and
 * edits the rules of the active target profile. init builds the widgets, indexes all candidates
 * once, and fills the result list with an empty query. Each search-box edit re-filters the cached
 * candidates. Clicking a left row adds a rule through TargetManager, and clicking a right row
 * removes one. Every change to rules or profiles ends by rebuilding the right list from
 * TargetManager, so that list always mirrors TargetManager's state and never keeps its own copy.
 */
package com.fenmevo.easy_trades.client;

import com.fenmevo.easy_trades.target.TargetRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class TargetSearchScreen extends Screen {
    /**
     * Caps how many rows the result list holds, so a broad query does not build thousands of
     * entries. matchedCount still counts every match.
     */
    private static final int MAX_VISIBLE_RESULTS = 750;
    private static final int MARGIN = 8;

    private final Screen lastScreen;
    /**
     * The full search index is filled by buildSearchIndex during init and then only read by
     * updateList.
     */
    private final List<SearchCandidate> allCandidates = new ArrayList<>();

    private EditBox searchBox;
    private EditBox profileNameBox;
    private CycleButton<TargetRule.MatchMode> matchModeButton;
    private Button profileButton;
    private Button deleteProfileButton;
    private TargetList targetList;
    private SelectedTargetList selectedTargetList;
    /**
     * Counts every candidate that matched the last query, including those beyond
     * MAX_VISIBLE_RESULTS. It is shown above the search box.
     */
    private int matchedCount;

    public TargetSearchScreen(Screen lastScreen) {
        super(Component.translatable("screen.easy_trades.targets.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        super.init();
        int gap = MARGIN;
        // Splits the width into two equal columns with an 8px outer margin and an 8px gap between
        // them. For example, at width 320 this gives (320-16-8)/2 = 148, so rightX = 164 and the
        // right column ends at 312. The 130 floor lets narrow windows overflow rather than shrink
        // further.
        int listWidth = Math.max(130, (this.width - MARGIN * 2 - gap) / 2);
        int leftX = MARGIN;
        int rightX = leftX + listWidth + gap;
        int listTop = 78;
        // Fills the height below the controls and reserves 36px at the bottom for the Clear and
        // Done buttons at height-28. The list never gets shorter than 60px.
        int listHeight = Math.max(60, this.height - listTop - 36);

        this.searchBox = new EditBox(this.font, leftX, 28, listWidth, 20,
                Component.translatable("screen.easy_trades.targets.search"));
        this.searchBox.setHint(Component.translatable("screen.easy_trades.targets.search_hint"));
        // The responder is registered before targetList exists, which is why updateList returns
        // early while the list is still null.
        this.searchBox.setResponder(this::updateList);
        this.addRenderableWidget(this.searchBox);

        this.matchModeButton = CycleButton.builder(TargetRule.MatchMode::displayName)
                .withValues(TargetRule.MatchMode.values())
                .withInitialValue(TargetRule.MatchMode.ITEM)
                .create(leftX, 52, listWidth, 20,
                        Component.translatable("screen.easy_trades.targets.match_mode"));
        this.addRenderableWidget(this.matchModeButton);

        // The create button is at most 66px wide and the name box takes the rest, less a 4px gap.
        // With listWidth 148 the box is 148-66-4 = 78px wide.
        int createButtonWidth = Math.min(66, listWidth / 2);
        this.profileNameBox = new EditBox(this.font, rightX, 28, listWidth - createButtonWidth - 4, 20,
                Component.translatable("screen.easy_trades.targets.profile_name"));
        this.profileNameBox.setMaxLength(32);
        this.profileNameBox.setHint(Component.translatable("screen.easy_trades.targets.profile_name_hint"));
        this.addRenderableWidget(this.profileNameBox);
        this.addRenderableWidget(Button.builder(Component.translatable("screen.easy_trades.targets.profile_create"), b -> createProfile())
                .bounds(rightX + listWidth - createButtonWidth, 28, createButtonWidth, 20)
                .build());

        int deleteButtonWidth = Math.min(58, listWidth / 2);
        // Starts with an empty label, because refreshProfileView sets the active-profile text once
        // both lists and buttons exist.
        this.profileButton = this.addRenderableWidget(Button.builder(Component.empty(), b -> cycleProfile())
                .bounds(rightX, 52, listWidth - deleteButtonWidth - 4, 20)
                .build());
        this.deleteProfileButton = this.addRenderableWidget(Button.builder(Component.translatable("screen.easy_trades.targets.profile_delete"), b -> deleteProfile())
                .bounds(rightX + listWidth - deleteButtonWidth, 52, deleteButtonWidth, 20)
                .build());

        this.targetList = new TargetList(this.minecraft, listWidth, listHeight, listTop, 30);
        this.targetList.setX(leftX);
        this.addRenderableWidget(this.targetList);

        this.selectedTargetList = new SelectedTargetList(this.minecraft, listWidth, listHeight, listTop, 30);
        this.selectedTargetList.setX(rightX);
        this.addRenderableWidget(this.selectedTargetList);
        // Called only after the delete button and the selected list are assigned, so the first
        // render already shows the active profile, its rules and the correct delete state.
        refreshProfileView();

        this.addRenderableWidget(Button.builder(Component.translatable("screen.easy_trades.targets.clear"), b -> {
            TargetManager.clearTargets();
            this.selectedTargetList.refresh();
        }).bounds(rightX, this.height - 28, Math.min(100, listWidth / 2), 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> this.onClose())
                .bounds(rightX + listWidth - Math.min(80, listWidth / 2), this.height - 28, Math.min(80, listWidth / 2), 20)
                .build());

        // The index must be built before the first updateList. With an empty query, every
        // candidate is listed up to the cap.
        buildSearchIndex();
        updateList("");
        this.setInitialFocus(this.searchBox);
    }

    /**
     * Enchanted books come before plain items, so matching books appear first in the results. If
     * no world is loaded, the enchantment registry cannot be reached and only plain items are
     * indexed.
     */
    private void buildSearchIndex() {
        allCandidates.clear();

        // One enchanted book per enchantment level, searchable by enchantment id
        if (this.minecraft.level != null) {
            this.minecraft.level.registryAccess().lookup(Registries.ENCHANTMENT).ifPresent(registry ->
                    registry.listElements().forEach(enchantment -> {
                        // Levels run from 1 to the enchantment's max level inclusive. An
                        // enchantment with max level 3 therefore adds three separate books.
                        for (int level = 1; level <= enchantment.value().getMaxLevel(); level++) {
                            ItemStack stack = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantment, level));
                            // The enchantment's own id is added to the book's search text. That
                            // lets a query on the enchantment name find the book, whose item id is
                            // the same for every book. An unkeyed enchantment contributes an empty
                            // string.
                            String enchantmentId = enchantment.unwrapKey()
                                    .map(key -> key.location().toString())
                                    .orElse("");
                            allCandidates.add(candidate(stack, enchantmentId));
                        }
                    }));
        }

        for (Item item : BuiltInRegistries.ITEM) {
            // Air is skipped because it has no visible stack to show or target.
            if (item == Items.AIR) {
                continue;
            }
            allCandidates.add(candidate(new ItemStack(item), ""));
        }
    }

    /**
     * Builds one lowercase haystack from the display name, the full item id, the namespace alone,
     * every tag written as "#namespace:path", and the extra text. Any substring of these can then
     * match a search token.
     */
    private SearchCandidate candidate(ItemStack stack, String extraSearchText) {
        Component name = TargetManager.getDisplayName(stack);
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String tags = stack.getTags()
                .map(tag -> "#" + tag.location())
                .collect(Collectors.joining(" "));
        // The namespace is repeated on its own so a query such as "minecraft" matches even though
        // it is already part of the full id.
        String searchIndex = (name.getString() + " " + id + " " + id.getNamespace() + " " + tags + " " + extraSearchText)
                .toLowerCase(Locale.ROOT);
        return new SearchCandidate(stack, name, id, searchIndex);
    }

    /**
     * Rebuilds the result list from scratch on every keystroke. A candidate matches when its index
     * contains every whitespace-separated token as a substring, in any order. For example, "iron
     * pick" matches "iron_pickaxe" because both "iron" and "pick" occur in it.
     */
    private void updateList(String query) {
        if (this.targetList == null) {
            return;
        }

        List<String> tokens = List.of(query.toLowerCase(Locale.ROOT).strip().split("\\s+"));
        // A blank query gives no tokens. allMatch over an empty stream is true, so every candidate
        // matches.
        if (query.isBlank()) {
            tokens = List.of();
        }

        this.targetList.clearItems();
        this.matchedCount = 0;

        for (SearchCandidate candidate : allCandidates) {
            boolean matches = tokens.stream().allMatch(candidate.searchIndex()::contains);
            if (!matches) {
                continue;
            }

            matchedCount++;
            // Results past the cap are counted but not added, so the header can report both the
            // total and the shown count.
            if (this.targetList.children().size() < MAX_VISIBLE_RESULTS) {
                this.targetList.addItem(new TargetList.Entry(candidate, this));
            }
        }

        // Resets the scroll position to the top, because the old offset may point past the end of
        // the new, shorter list.
        this.targetList.setScrollAmount(0.0D);
    }

    /**
     * Uses the mode chosen on the cycle button unless an enchanted book is added in ITEM mode. The
     * click sound plays only when TargetManager reports the add succeeded.
     */
    public void addCandidate(SearchCandidate candidate) {
        TargetRule.MatchMode mode = this.matchModeButton.getValue();
        // Enchanted books are matched by enchantment rather than by plain item
        if (candidate.stack().getItem() instanceof EnchantedBookItem && mode == TargetRule.MatchMode.ITEM) {
            mode = TargetRule.MatchMode.ENCHANTMENT_AT_LEAST;
            // The switched mode is written back to the button so the user sees the mode actually
            // used, and it stays selected for later adds.
            this.matchModeButton.setValue(mode);
        }
        if (TargetManager.addTarget(candidate.stack(), mode)) {
            this.selectedTargetList.refresh();
            playClick(1.0F);
        }
    }

    public void removeRule(TargetRule rule) {
        if (TargetManager.removeTarget(rule)) {
            this.selectedTargetList.refresh();
            playClick(0.8F);
        }
    }

    /**
     * A blank name falls back to the translated default name. The name box is then cleared for the
     * next profile.
     */
    private void createProfile() {
        String requestedName = this.profileNameBox.getValue().strip();
        if (requestedName.isEmpty()) {
            requestedName = Component.translatable("screen.easy_trades.targets.profile_default_name").getString();
        }
        TargetManager.createProfile(requestedName);
        this.profileNameBox.setValue("");
        refreshProfileView();
        playClick(1.1F);
    }

    /**
     * Advances to the next profile name, wrapping to the first. With names [a, b, c] and c active,
     * (2+1)%3 = 0 selects a. If the active name is not in the list, indexOf returns -1 and (−1+1)
     * selects the first. With one profile or none, nothing happens.
     */
    private void cycleProfile() {
        List<String> names = TargetManager.getProfileNames();
        if (names.size() <= 1) {
            return;
        }

        int current = names.indexOf(TargetManager.getActiveProfileName());
        TargetManager.selectProfile(names.get((current + 1) % names.size()));
        refreshProfileView();
        playClick(1.0F);
    }

    private void deleteProfile() {
        if (TargetManager.deleteActiveProfile()) {
            refreshProfileView();
            playClick(0.8F);
        }
    }

    /**
     * The null checks let this run safely before init has created every widget. The delete button
     * is enabled only while more than one profile exists.
     */
    private void refreshProfileView() {
        if (this.selectedTargetList != null) {
            this.selectedTargetList.refresh();
        }
        if (this.profileButton != null) {
            this.profileButton.setMessage(Component.translatable("screen.easy_trades.targets.active_profile", TargetManager.getActiveProfileName()));
        }
        if (this.deleteProfileButton != null) {
            this.deleteProfileButton.active = TargetManager.getProfileNames().size() > 1;
        }
    }

    private void playClick(float pitch) {
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, pitch));
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first so the header text and tooltip appear above them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 8, 0xFFFFFF);
        guiGraphics.drawCenteredString(this.font,
                Component.translatable("screen.easy_trades.targets.available", matchedCount, Math.min(matchedCount, MAX_VISIBLE_RESULTS)),
                this.searchBox.getX() + this.searchBox.getWidth() / 2, 17, 0xAAAAAA);
        guiGraphics.drawCenteredString(this.font,
                Component.translatable("screen.easy_trades.targets.profile_count", TargetManager.getProfileNames().size()),
                this.selectedTargetList.getX() + this.selectedTargetList.getWidth() / 2, 17, 0xAAAAAA);

        // The hovered row in the result list takes priority. The selected list is checked only
        // when no result row is hovered. The tooltip is drawn last so it covers everything else.
        ItemStack hovered = this.targetList.hoveredStack();
        if (hovered.isEmpty()) {
            hovered = this.selectedTargetList.hoveredStack();
        }
        if (!hovered.isEmpty()) {
            guiGraphics.renderTooltip(this.font, hovered, mouseX, mouseY);
        }
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.lastScreen);
        }
    }

    /**
     * Stores a precomputed stack, name and lowercase search text so filtering never recomputes
     * them per keystroke.
     */
    private record SearchCandidate(ItemStack stack, Component name, ResourceLocation id, String searchIndex) {
    }

    public final class TargetList extends ObjectSelectionList<TargetList.Entry> {
        private TargetList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        private void clearItems() {
            this.clearEntries();
        }

        private void addItem(TargetList.Entry entry) {
            this.addEntry(entry);
        }

        /**
         * Returns ItemStack.EMPTY when no row is hovered, which render treats as "no tooltip".
         */
        private ItemStack hoveredStack() {
            TargetList.Entry entry = this.getHovered();
            return entry == null ? ItemStack.EMPTY : entry.candidate.stack();
        }

        @Override
        public int getRowWidth() {
            // Rows are narrower than the list by MARGIN, and the scrollbar sits 6px inside the
            // right edge.
            return this.width - MARGIN;
        }

        @Override
        protected int getScrollbarPosition() {
            return this.getX() + this.width - 6;
        }

        /**
         * As a static class, the entry holds its own reference to the screen to reach the font and
         * the add callback.
         */
        public static final class Entry extends ObjectSelectionList.Entry<TargetList.Entry> {
            private final SearchCandidate candidate;
            private final TargetSearchScreen parent;

            private Entry(SearchCandidate candidate, TargetSearchScreen parent) {
                this.candidate = candidate;
                this.parent = parent;
            }

            @Override
            public void render(GuiGraphics graphics, int index, int y, int x, int width, int height,
                               int mouseX, int mouseY, boolean hovered, float delta) {
                graphics.renderFakeItem(candidate.stack(), x + 2, y + 5);
                // The name and id are cut to fit the row after the 24px icon area, leaving at
                // least 30px for text on very narrow rows.
                String name = parent.font.plainSubstrByWidth(candidate.name().getString(), Math.max(30, width - 28));
                graphics.drawString(parent.font, name, x + 24, y + 4, 0xFFFFFF, false);
                String id = parent.font.plainSubstrByWidth(candidate.id().toString(), Math.max(30, width - 28));
                graphics.drawString(parent.font, id, x + 24, y + 16, 0x777777, false);
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Only the primary button adds a target. Other buttons return false so the click
                // can be handled elsewhere.
                if (button != 0) {
                    return false;
                }
                parent.addCandidate(candidate);
                return true;
            }

            @Override
            public Component getNarration() {
                return Component.translatable("narration.easy_trades.add_target", candidate.name());
            }
        }
    }

    public final class SelectedTargetList extends ObjectSelectionList<SelectedTargetList.Entry> {
        private SelectedTargetList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        /**
         * Rebuilds all rows from TargetManager's current rules. It is called after every add,
         * remove, clear or profile change, so the list never drifts from the stored rules.
         */
        private void refresh() {
            this.clearEntries();
            for (TargetRule target : TargetManager.getTargetRules()) {
                this.addEntry(new SelectedTargetList.Entry(target, TargetSearchScreen.this));
            }
        }

        private ItemStack hoveredStack() {
            SelectedTargetList.Entry entry = this.getHovered();
            return entry == null ? ItemStack.EMPTY : entry.rule.stack();
        }

        @Override
        public int getRowWidth() {
            return this.width - MARGIN;
        }

        @Override
        protected int getScrollbarPosition() {
            return this.getX() + this.width - 6;
        }

        public static final class Entry extends ObjectSelectionList.Entry<SelectedTargetList.Entry> {
            private final TargetRule rule;
            private final TargetSearchScreen parent;

            private Entry(TargetRule rule, TargetSearchScreen parent) {
                this.rule = rule;
                this.parent = parent;
            }

            @Override
            public void render(GuiGraphics graphics, int index, int y, int x, int width, int height,
                               int mouseX, int mouseY, boolean hovered, float delta) {
                graphics.renderFakeItem(rule.stack(), x + 2, y + 5);
                // The text area is 20px narrower than in the result list, which leaves room for
                // the "×" marker drawn 14px from the right edge.
                int textWidth = Math.max(30, width - 48);
                String name = parent.font.plainSubstrByWidth(rule.displayName().getString(), textWidth);
                graphics.drawString(parent.font, name, x + 24, y + 4, 0xAAAAFF, false);
                String mode = parent.font.plainSubstrByWidth(rule.mode().displayName().getString(), textWidth);
                graphics.drawString(parent.font, mode, x + 24, y + 16, 0x777777, false);
                graphics.drawString(parent.font, "×", x + width - 14, y + 9, 0xFF5555, false);
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Left-clicking anywhere on the row removes the rule, not only on the "×" marker.
                if (button != 0) {
                    return false;
                }
                parent.removeRule(rule);
                return true;
            }

            @Override
            public Component getNarration() {
                return Component.translatable("narration.easy_trades.remove_target", rule.displayName());
            }
        }
    }
}
