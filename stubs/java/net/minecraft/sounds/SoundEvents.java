// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = sound("entity.experience_orb.pickup");
    /**
     * These holders have no registry key, so unwrapKey is empty, unlike the game's holders.
     */
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = new Holder.Reference<>(null, sound("block.note_block.bell"));
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = new Holder.Reference<>(null, sound("ui.button.click"));

    private SoundEvents() {}

    private static SoundEvent sound(String path) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
