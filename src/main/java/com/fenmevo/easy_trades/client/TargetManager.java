/*
 * Keeps named profiles of trade target rules on the client and saves them as an NBT file under the
 * game directory. Every public accessor first calls ensureLoaded, which reads the file lazily once
 * a level exists; resetForSession forces a fresh read. All work on targets goes through
 * mutableTargets, which returns the active profile's list and creates it if needed. Each change
 * rewrites the whole state to a temporary file and moves it into place. A legacy file holding one
 * flat list is migrated into the default profile.
 */
package com.fenmevo.easy_trades.client;

import com.fenmevo.easy_trades.Config;
import com.fenmevo.easy_trades.EasyTrades;
import com.fenmevo.easy_trades.target.TargetRule;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class TargetManager {
    /**
     * Written at the root of each save; load picks the format by which list key is present.
     */
    private static final int DATA_VERSION = 3;
    private static final String DEFAULT_PROFILE = "Default";
    /**
     * Both paths are resolved when the class initialises, so the client instance must already
     * exist at that point.
     */
    private static final Path SAVE_FILE = Minecraft.getInstance().gameDirectory.toPath()
            .resolve("config/easy_trades/target_profiles.nbt");
    private static final Path LEGACY_FILE = Minecraft.getInstance().gameDirectory.toPath()
            .resolve("easy_trades_targets.nbt");

    /**
     * Insertion order follows the saved file order, so "the first profile" used as a fallback in
     * load and deleteActiveProfile is well defined.
     */
    private static final Map<String, List<TargetRule>> PROFILES = new LinkedHashMap<>();
    private static String activeProfile = DEFAULT_PROFILE;
    private static boolean loaded;

    private TargetManager() {
    }

    public static void ensureLoaded() {
        // Rule parsing needs the level's registry access, so without a level nothing loads, loaded
        // stays false, and the next call tries again.
        if (loaded || Minecraft.getInstance().level == null) {
            return;
        }
        load();
        loaded = true;
    }

    /**
     * Only clears memory; the next accessor reloads from disk.
     */
    public static void resetForSession() {
        PROFILES.clear();
        activeProfile = DEFAULT_PROFILE;
        loaded = false;
    }

    public static boolean addTarget(ItemStack stack) {
        return addTarget(stack, TargetRule.MatchMode.defaultFor(stack));
    }

    public static boolean addTarget(ItemStack stack, TargetRule.MatchMode mode) {
        ensureLoaded();
        // The cap is checked before the rule is built: with a cap of 3 and 3 targets, this returns
        // false and nothing is saved.
        if (stack.isEmpty() || mutableTargets().size() >= Config.CLIENT.maxTargetsPerProfile.get()) {
            return false;
        }
        TargetRule rule = new TargetRule(stack, mode);
        if (mutableTargets().stream().anyMatch(target -> target.sameSelection(rule))) {
            return false;
        }
        mutableTargets().add(rule);
        save();
        return true;
    }

    public static boolean removeTarget(TargetRule rule) {
        ensureLoaded();
        boolean removed = mutableTargets().removeIf(target -> target.sameSelection(rule));
        if (removed) {
            save();
        }
        return removed;
    }

    public static boolean removeTarget(ItemStack stack) {
        ensureLoaded();
        // Matches on item and components alone and ignores the match mode, so it can remove
        // several rules at once.
        boolean removed = mutableTargets().removeIf(target -> ItemStack.isSameItemSameComponents(target.stack(), stack));
        if (removed) {
            save();
        }
        return removed;
    }

    public static void clearTargets() {
        ensureLoaded();
        // Saves only when there was something to clear.
        if (!mutableTargets().isEmpty()) {
            mutableTargets().clear();
            save();
        }
    }

    public static boolean hasTarget() {
        ensureLoaded();
        return !mutableTargets().isEmpty();
    }

    public static List<ItemStack> getTargets() {
        ensureLoaded();
        // Returns an unmodifiable snapshot, while getTargetRules returns a read-only view that
        // follows later changes.
        return mutableTargets().stream().map(TargetRule::stack).toList();
    }

    public static List<TargetRule> getTargetRules() {
        ensureLoaded();
        return Collections.unmodifiableList(mutableTargets());
    }

    public static String getActiveProfileName() {
        ensureLoaded();
        return activeProfile;
    }

    public static List<String> getProfileNames() {
        ensureLoaded();
        return List.copyOf(PROFILES.keySet());
    }

    public static boolean selectProfile(String name) {
        ensureLoaded();
        if (!PROFILES.containsKey(name)) {
            return false;
        }
        // The selection is saved, so it survives a reload.
        activeProfile = name;
        save();
        return true;
    }

    /**
     * A taken name gets a numeric suffix: "Farm" becomes "Farm 2", then "Farm 3". The name is cut
     * so that it stays within 32 characters with its suffix.
     */
    public static String createProfile(String requestedName) {
        ensureLoaded();
        String base = sanitizeProfileName(requestedName);
        String candidate = base;
        int suffix = 2;
        while (PROFILES.containsKey(candidate)) {
            String tail = " " + suffix++;
            // Cutting keeps base plus suffix within 32 characters: a 32-character base with tail "
            // 2" keeps 30 characters, and with " 10" keeps 29.
            candidate = base.substring(0, Math.min(base.length(), 32 - tail.length())) + tail;
        }
        PROFILES.put(candidate, new ArrayList<>());
        activeProfile = candidate;
        save();
        return candidate;
    }

    public static boolean deleteActiveProfile() {
        ensureLoaded();
        // The last profile is never removed; its targets are cleared instead and false signals
        // that nothing was deleted.
        if (PROFILES.size() <= 1) {
            clearTargets();
            return false;
        }
        PROFILES.remove(activeProfile);
        activeProfile = PROFILES.keySet().iterator().next();
        save();
        return true;
    }

    public static boolean matches(ItemStack offerStack) {
        ensureLoaded();
        return !offerStack.isEmpty() && mutableTargets().stream().anyMatch(rule -> rule.matches(offerStack));
    }

    public static Component getDisplayName(ItemStack stack) {
        // A book with no enchantments skips the loop and falls back to its hover name.
        if (stack.getItem() instanceof EnchantedBookItem) {
            ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(stack);
            // Books are named after their first enchantment
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
                return Enchantment.getFullname(entry.getKey(), entry.getIntValue());
            }
        }
        return stack.getHoverName();
    }

    private static List<TargetRule> mutableTargets() {
        // Calling this also ensures the active profile exists, which load relies on to leave at
        // least one profile.
        return PROFILES.computeIfAbsent(activeProfile, ignored -> new ArrayList<>());
    }

    private static void save() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no level, rules cannot be serialised, so changes stay in memory only.
        if (minecraft.level == null) {
            return;
        }
        try {
            Files.createDirectories(SAVE_FILE.getParent());
            CompoundTag root = new CompoundTag();
            root.putInt("DataVersion", DATA_VERSION);
            root.putString("ActiveProfile", activeProfile);
            ListTag profilesTag = new ListTag();
            for (Map.Entry<String, List<TargetRule>> profile : PROFILES.entrySet()) {
                CompoundTag profileTag = new CompoundTag();
                profileTag.putString("Name", profile.getKey());
                ListTag targetsTag = new ListTag();
                for (TargetRule rule : profile.getValue()) {
                    targetsTag.add(rule.save(minecraft.level.registryAccess()));
                }
                profileTag.put("Targets", targetsTag);
                profilesTag.add(profileTag);
            }
            root.put("Profiles", profilesTag);
            // The real file is replaced only after the temporary file is fully written, so a
            // failed write leaves the previous save intact.
            Path temporary = SAVE_FILE.resolveSibling(SAVE_FILE.getFileName() + ".tmp");
            NbtIo.write(root, temporary);
            moveAtomically(temporary, SAVE_FILE);
        } catch (Exception exception) {
            // Failures are logged and in-memory state is kept as it is.
            EasyTrades.LOGGER.error("Failed to save target profiles to {}", SAVE_FILE, exception);
        }
    }

    private static void load() {
        PROFILES.clear();
        activeProfile = DEFAULT_PROFILE;

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }

        // The new file takes precedence; the legacy file is read only while the new one is absent.
        Path source = Files.exists(SAVE_FILE) ? SAVE_FILE : LEGACY_FILE;
        if (!Files.exists(source)) {
            // No file at all gives a single empty "Default" profile.
            mutableTargets();
            return;
        }

        try {
            CompoundTag root = NbtIo.read(source);
            // A null root is treated like a missing file.
            if (root == null) {
                mutableTargets();
                return;
            }
            if (root.contains("Profiles", Tag.TAG_LIST)) {
                loadProfiles(root, minecraft);
            } else if (root.contains("targets", Tag.TAG_LIST)) {
                loadLegacyTargets(root, minecraft);
                save();
                EasyTrades.LOGGER.info("Migrated legacy target data from {} to {}", source, SAVE_FILE);
            }
        } catch (Exception exception) {
            EasyTrades.LOGGER.error("Failed to load target profiles from {}; starting empty", source, exception);
            // Drops any partly loaded profiles so a failed read starts from a single empty
            // default.
            PROFILES.clear();
        }
        if (PROFILES.isEmpty()) {
            mutableTargets();
        }
        // An ActiveProfile naming a profile that is not in the list falls back to the first
        // profile.
        if (!PROFILES.containsKey(activeProfile)) {
            activeProfile = PROFILES.keySet().iterator().next();
        }
    }

    private static void loadProfiles(CompoundTag root, Minecraft minecraft) {
        ListTag profilesTag = root.getList("Profiles", Tag.TAG_COMPOUND);
        for (int index = 0; index < profilesTag.size(); index++) {
            CompoundTag profileTag = profilesTag.getCompound(index);
            // Names that sanitise to the same string collide: with "Farm" and " Farm ",
            // putIfAbsent keeps the first and drops the second along with its targets.
            String name = sanitizeProfileName(profileTag.getString("Name"));
            List<TargetRule> targets = new ArrayList<>();
            ListTag targetsTag = profileTag.getList("Targets", Tag.TAG_COMPOUND);
            // Rules beyond the per-profile cap are discarded. Entries TargetRule.parse rejects are
            // skipped, as are duplicates by sameSelection.
            for (int targetIndex = 0; targetIndex < targetsTag.size()
                    && targets.size() < Config.CLIENT.maxTargetsPerProfile.get(); targetIndex++) {
                TargetRule.parse(minecraft.level.registryAccess(), targetsTag.getCompound(targetIndex))
                        .filter(rule -> targets.stream().noneMatch(existing -> existing.sameSelection(rule)))
                        .ifPresent(targets::add);
            }
            PROFILES.putIfAbsent(name, targets);
        }
        // An absent or blank value sanitises to "Default".
        activeProfile = sanitizeProfileName(root.getString("ActiveProfile"));
    }

    private static void loadLegacyTargets(CompoundTag root, Minecraft minecraft) {
        List<TargetRule> targets = mutableTargets();
        ListTag list = root.getList("targets", Tag.TAG_COMPOUND);
        for (int index = 0; index < list.size() && targets.size() < Config.CLIENT.maxTargetsPerProfile.get(); index++) {
            TargetRule.parse(minecraft.level.registryAccess(), list.getCompound(index))
                    .filter(rule -> targets.stream().noneMatch(existing -> existing.sameSelection(rule)))
                    .ifPresent(targets::add);
        }
    }

    private static String sanitizeProfileName(String name) {
        // Strips surrounding whitespace and removes control characters, so " \tFarm\n" becomes
        // "Farm". Anything empty afterwards becomes "Default", and longer names are cut to 32
        // characters.
        String sanitized = name == null ? "" : name.strip().replaceAll("[\\p{Cntrl}]", "");
        if (sanitized.isEmpty()) {
            return DEFAULT_PROFILE;
        }
        return sanitized.length() > 32 ? sanitized.substring(0, 32) : sanitized;
    }

    private static void moveAtomically(Path source, Path destination) throws IOException {
        try {
            Files.move(source, destination, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException ignored) {
            // Used when the file system cannot move atomically; the existing file is still
            // replaced.
            Files.move(source, destination, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
