/*
 * Tracks a virtual oxygen value for server players who have COMPOSED_OCEANIC_POISON and are not in
 * the m_5842_ state. Each tick the value drains, is mirrored into the vanilla air bar through
 * m_20301_, and drives a slowdown and a step-height modifier, and every 40 ticks a tagged item is
 * spawned near the player. Jumps subtract extra air. Both handlers share the three persistent-data
 * keys, and when a key is absent they seed the air from m_20146_. Losing the effect, or being in
 * the m_5842_ state, clears the keys and both modifiers, so tracking restarts from m_20146_ on the
 * next qualifying tick.
 */
package com.fenvarel.effect;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ComposedOceanicPoisonHandler
{

    // === Keys usadas en persistent data ===
    private static final String KEY_AIR_TICK_COUNTER = "fenvarel:composed_air_tick_counter"; // contador de ticks
    /**
     * The tick handler keeps this value at most 300 and above -20, and onLivingJump writes to it
     * as well.
     */
    public static final String KEY_OCEANIC_AIR = "fenvarel:composed_oceanic_air";           // oxígeno virtual
    /**
     * Counts ticks toward the next spawned item and wraps to 0 at 40.
     */
    private static final String KEY_OXYGEN_BOTTLE_TICK = "fenvarel:composed_oceanic_bottle_tick"; // temporizador de botellas

    // === Atributos custom ===
    private static final UUID COMPOSED_OCEANIC_SLOW_UUID = UUID.fromString("e5a5d9f6-9c6d-6e2d-1c8c-3e6f7a0b3456");
    /**
     * These fixed UUIDs let each tick remove and re-add the same modifier instead of stacking new
     * ones.
     */
    private static final UUID COMPOSED_OCEANIC_STEP_UUID = UUID.fromString("f6b6e0a7-0d7e-7f3e-2d9d-4f7a8b1c4567");
    private static final UUID JUMP_BOOST_UUID = UUID.fromString("a7c7f1b8-1e8f-8f4f-3e0e-5f8a9b2c5678");

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        // PlayerTickEvent fires in both the START and END phases, so this filter advances every
        // counter once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player instanceof ServerPlayer player)
        {
            if (player.m_9236_().f_46443_) return;

            if (!player.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get()))
            {
                // Dropping the stored air here means that when the effect is applied again,
                // tracking starts from m_20146_ and not from an old value.
                clearTracking(player);
                clearModifiers(player);
                return;
            }

            // --- JUGADOR BAJO EL AGUA: limpia modificadores y no aplica efectos
            if (player.m_5842_())
            {
                clearTracking(player);
                clearModifiers(player);
                return;
            }

            // === Sistema Oxigeno ===
            int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                    ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                    : player.m_20146_();

            // Caps the seeded or stored value before the drain, so the drain always starts from
            // 300 or less.
            if (storedAir > 300) storedAir = 300;

            int counter = player.getPersistentData().m_128451_(KEY_AIR_TICK_COUNTER) + 1;

            // Cada 4 ticks se pierde 1 de oxígeno
            if (counter >= 4)
            {
                // 1 air is lost per 4 ticks, so a full 300 drains in 1200 ticks (60 s). At -20 the
                // player drowns as under water: 2 damage and the air starts again from 0.
                counter = 0;
                storedAir -= 1;
                // Starting from 0, reaching -20 takes 20 losses × 4 ticks = 80 ticks, so while the
                // air stays empty the 2 damage repeats every 80 ticks.
                if (storedAir <= -20) {
                    storedAir = 0;
                    player.m_6469_(player.m_269291_().m_269063_(), 2.0F);
                }
            }

            // Seguridad por si acaso
            storedAir = Math.min(storedAir, 300);

            // Pushes the virtual oxygen into the vanilla air bar so the client shows it.
            player.m_20301_(storedAir);
            // Both values are saved every tick so that the next tick and onLivingJump read the
            // updated air.
            player.getPersistentData().m_128405_(KEY_AIR_TICK_COUNTER, counter);
            player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);

            // Both modifiers are rebuilt from the air left after this tick's drain.
            applySpeedPenalty(player, storedAir);
            applyStepHeight(player, storedAir);

            // === Generar botella de oxígeno mientras estamos fuera del agua ===
            int bottleTick = player.getPersistentData().m_128451_(KEY_OXYGEN_BOTTLE_TICK) + 1;
            // This counter runs independently of the air counter and keeps running whatever the
            // air level is.
            if (bottleTick >= 40) // 1 botella cada 2 segundos (40 ticks)
            {
                bottleTick = 0;
                spawnOxygenBottle(player);
            }
            player.getPersistentData().m_128405_(KEY_OXYGEN_BOTTLE_TICK, bottleTick);

        }
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event)
    {
        if (event.getEntity() instanceof ServerPlayer player)
        {
            if (player.m_9236_().f_46443_) return;

            // Solo si el efecto está presente
            if (!player.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get())) return;

            // Solo si no estás bajo el agua
            if (player.m_5842_()) return;

            // Obtener oxígeno actual
            int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                    ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                    : player.m_20146_();

            // Jumps cost nothing at 20 air or less. Above that, the result is at least 18, for
            // example 21 → 18 and 150 → 147.
            if (storedAir <= 20) return; // evitar morir por saltar

            // Penalización de oxígeno por cada salto
            int jumpPenalty = 3;
            storedAir = Math.max(storedAir - jumpPenalty, 1);

            // Guardar oxígeno actualizado
            player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);
            // The tick counter is left untouched, so a jump does not shift the timing of the
            // regular drain.
            player.m_20301_(storedAir);
        }
    }

    // ================= Funciones auxiliares =================

    private static void applySpeedPenalty(ServerPlayer player, int storedAir)
    {
        AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr != null)
        {
            // The old modifier is removed first so the slowdown can be rebuilt at a new size each
            // tick.
            moveAttr.m_22120_(COMPOSED_OCEANIC_SLOW_UUID);

            int missing = Math.max(0, 300 - storedAir);
            // Each full 30 missing air adds one step. For example, 200 air gives 100 missing, 3
            // steps and a 0.3 reduction. The 0.8 cap is reached at 60 air or less, including
            // negative air.
            int steps = missing / 30;
            if (steps > 0)
            {
                // 10% más lento por cada 1.5 segundos perdidos
                double reduction = Math.min(0.1 * steps, 0.8); // máximo 80% más lento
                // MULTIPLY_TOTAL with -reduction scales the final speed by (1 - reduction), so 0.3
                // leaves 70% of the speed.
                AttributeModifier slowMod = new AttributeModifier(COMPOSED_OCEANIC_SLOW_UUID, "composed_oceanic_poison_slow",
                        -reduction, AttributeModifier.Operation.MULTIPLY_TOTAL);
                moveAttr.m_22118_(slowMod);
            }
        }
    }

    private static void applyStepHeight(ServerPlayer player, int storedAir)
    {
        AttributeInstance stepAttr = player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (stepAttr != null)
        {
            stepAttr.m_22120_(COMPOSED_OCEANIC_STEP_UUID);
            // Below 150 air an additive +0.4 step-height modifier is applied; at 150 or more it
            // stays removed.
            if (storedAir < 150)
            {
                AttributeModifier stepMod = new AttributeModifier(COMPOSED_OCEANIC_STEP_UUID, "composed_oceanic_step_boost",
                        0.4, AttributeModifier.Operation.ADDITION);
                stepAttr.m_22118_(stepMod);
            }
        }
    }

    private static void spawnOxygenBottle(ServerPlayer player)
    {
        ServerLevel level = player.m_284548_();

        // Offset random alrededor del jugador (5-10 bloques de distancia)
        double distance = 5.0 + player.m_217043_().m_188500_() * 5.0;
        double angle = player.m_217043_().m_188500_() * Math.PI * 2.0; // cualquier ángulo

        // The spawn point lies on a horizontal ring 5 to 10 blocks from the player in a random
        // direction.
        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;

        // Encontrar un bloque sólido con aire encima
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.m_14107_(spawnX), Mth.m_14107_(player.m_20186_()), Mth.m_14107_(spawnZ));
        // Used unchanged when the scan below finds no matching block.
        double finalSpawnY = player.m_20186_();

        // Scans 16 heights from 5 above to 10 below the player's block Y, top down, so the highest
        // matching spot wins.
        for (int y = Mth.m_14107_(player.m_20186_()) + 5; y >= Mth.m_14107_(player.m_20186_()) - 10; y--)
        {
            pos.m_142448_(y);
            // The candidate block and the two positions above it are each checked, so the item
            // gets room above the ground block.
            if (level.m_8055_(pos).m_280296_() &&
                    level.m_8055_(pos.m_7494_()).m_60795_() &&
                    level.m_8055_(pos.m_6630_(2)).m_60795_())
            {
                // The extra 0.1 places the item just above the top face of the block found.
                finalSpawnY = y + 1.1; // posición segura sobre el bloque sólido
                break;
            }
        }

        ItemStack stack = new ItemStack(Items.f_42590_);
        // This boolean tag is what marks the stack as one of these spawned items.
        stack.m_41784_().m_128379_("fenvarel:oceanic_air_bottle", true);

        ItemEntity item = new ItemEntity(level, spawnX, finalSpawnY, spawnZ, stack);
        item.m_32061_();
        item.m_149678_();
        // A small upward velocity of 0.02.
        item.m_20334_(0, 0.02, 0);
        level.m_7967_(item);

        // Partículas de spawn
        for (int i = 0; i < 20; i++)
        {
            // Stacks 20 particles 0.2 apart, rising up to 3.8 above the spawn point, with up to
            // ±0.1 horizontal jitter.
            double oy = i * 0.2;
            double ox = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            double oz = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            level.m_8767_(ParticleTypes.f_123746_, spawnX + ox, finalSpawnY + oy, spawnZ + oz, 1, 0, 0.02, 0, 0.0);
        }
    }

    /**
     * Removes all three keys, so the next tracked tick seeds air from m_20146_ and both counters
     * restart.
     */
    private static void clearTracking(ServerPlayer player)
    {
        player.getPersistentData().m_128473_(KEY_AIR_TICK_COUNTER);
        player.getPersistentData().m_128473_(KEY_OCEANIC_AIR);
        player.getPersistentData().m_128473_(KEY_OXYGEN_BOTTLE_TICK);
    }

    /**
     * Removes only the two modifiers that this handler adds, looked up by their fixed UUIDs.
     */
    private static void clearModifiers(ServerPlayer player)
    {
        AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) moveAttr.m_22120_(COMPOSED_OCEANIC_SLOW_UUID);

        AttributeInstance stepAttr = player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (stepAttr != null) stepAttr.m_22120_(COMPOSED_OCEANIC_STEP_UUID);


    }
}
