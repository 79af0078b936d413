/*
 * Mutable settings read by TeleportSpawnerEvent.triggerTeleportEffect to decide whether a mob
 * spawns, what type it is, and how it is buffed and targeted; toString prints the colour in hex.
 */
package com.fenvarel.event;

public class TeleportSpawnerData {
    public String mobType;
    public int healthMultiplier;
    public double followRange;
    public double spawnChance;
    public boolean alwaysAttackPlayer;
    public int particleColor;

    public TeleportSpawnerData(String mobType, int healthMultiplier, double followRange, double spawnChance, boolean alwaysAttackPlayer, int particleColor) {
        this.mobType = mobType;
        this.healthMultiplier = healthMultiplier;
        this.followRange = followRange;
        this.spawnChance = spawnChance;
        this.alwaysAttackPlayer = alwaysAttackPlayer;
        this.particleColor = particleColor;
    }

    /**
     * The short form uses a multiplier of 1, which applyHealthMultiplier skips, a range of 16.0
     * and a chance of 0.0, so triggerTeleportEffect spawns only when its draw is not above 0.0.
     */
    public TeleportSpawnerData(String mobType, int particleColor) {
        this(mobType, 1, 16.0, 0.0, false, particleColor);
    }

    @Override
    public String toString() {
        return "TeleportSpawnerData{" +
                "mobType='" + mobType + '\'' +
                ", healthMultiplier=" + healthMultiplier +
                ", followRange=" + followRange +
                ", spawnChance=" + spawnChance +
                ", alwaysAttackPlayer=" + alwaysAttackPlayer +
                ", particleColor=0x" + Integer.toHexString(particleColor) +
                '}';
    }
}
