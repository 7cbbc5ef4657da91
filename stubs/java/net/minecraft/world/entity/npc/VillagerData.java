// Stand-in for Minecraft's VillagerData: profession and level.
package net.minecraft.world.entity.npc;

/**
 * Unlike the game's record, the level is not raised to at least 1.
 */
public record VillagerData(VillagerProfession profession, int level) {
    public VillagerProfession getProfession() {
        return profession;
    }

    public int getLevel() {
        return level;
    }

    public VillagerData setProfession(VillagerProfession newProfession) {
        return new VillagerData(newProfession, level);
    }

    public VillagerData setLevel(int newLevel) {
        return new VillagerData(profession, newLevel);
    }
}
