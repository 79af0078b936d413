// Stand-in for net.minecraft.world.entity.player.Abilities: a player's game-mode abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: creative, items are not used up. */
    public boolean f_35937_;
}
