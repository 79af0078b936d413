// Stand-in for net.minecraft.world.level.block.Blocks: the vanilla blocks the mod names, each carrying its vanilla id.
package net.minecraft.world.level.block;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block("minecraft:air", false);
    /** WATER */
    public static final Block f_49990_ = new LiquidBlock("minecraft:water");
    /** LAVA */
    public static final Block f_49991_ = new LiquidBlock("minecraft:lava");
    /** GLASS */
    public static final Block f_50058_ = new Block("minecraft:glass", true);
    /** OBSIDIAN */
    public static final Block f_50080_ = new Block("minecraft:obsidian", true);
    /** NETHER_PORTAL */
    public static final Block f_50142_ = new NetherPortalBlock("minecraft:nether_portal");
    /** END_GATEWAY */
    public static final Block f_50446_ = new Block("minecraft:end_gateway", false);
    /** WATER_CAULDRON */
    public static final Block f_152476_ = new LayeredCauldronBlock("minecraft:water_cauldron");
}
