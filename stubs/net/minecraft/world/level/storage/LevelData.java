// Stand-in for net.minecraft.world.level.storage.LevelData: world properties (hardcore flag).
package net.minecraft.world.level.storage;

public class LevelData {
    public boolean hardcore;

    /** isHardcore */
    public boolean m_5466_() {
        return hardcore;
    }
}
