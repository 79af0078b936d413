/*
 * Reacts to fire-tagged damage on server-side living entities that carry any of five infernal
 * effects, scaling the damage and adding side effects by the highest tier present. onFireDamage
 * picks exactly one tier in priority order. The upper tiers call damageEquipmentFromFire, which
 * wears items through damageOne and, at the top tier, can call triggerInfernalExplosion. Then
 * dryInventoryLiquids empties containers in a player's inventory, and evaporateNearbyWater clears
 * water from a cube of blocks. Lower-tier effects carried alongside a higher one add nothing to
 * the same hit.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "fenvarel",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public class InfernalPoisonEvents {

    @SubscribeEvent
    public static void onFireDamage(LivingDamageEvent event) {

        LivingEntity entity = event.getEntity();

        // Evitar lógica en cliente
        if (entity.m_9236_().f_46443_) return;

        DamageSource source = event.getSource();

        // Solo daño de fuego
        if (!source.m_269533_(DamageTypeTags.f_268745_)) return;

        // Obtener efectos de la entidad
        boolean hasInfernal = entity.m_21023_(ModEffects.INFERNAL_POISON.get());
        boolean hasConcentrated = entity.m_21023_(ModEffects.CONCENTRATED_INFERNAL_POISON.get());
        boolean hasComposed = entity.m_21023_(ModEffects.COMPOSED_INFERNAL_POISON.get());
        boolean hasToxin = entity.m_21023_(ModEffects.INFERNAL_TOXIN.get());
        boolean hasConcToxin = entity.m_21023_(ModEffects.CONCENTRATED_INFERNAL_TOXIN.get());

        // No sigue si no tiene ninguno
        if (!hasInfernal && !hasConcentrated && !hasComposed && !hasToxin && !hasConcToxin)
            return;

        // Multipliers by tier: concentrated toxin 4x, toxin 3.25x, composed 2.75x, concentrated
        // 2x, base 1.5x. For example, a 2-point burn becomes 8 under the concentrated toxin.
        float original = event.getAmount();

        // ------------------------------------------
        // Aplicación del daño según el nivel máximo
        // ------------------------------------------

        if (hasConcToxin) {
            event.setAmount(original * 4.00f);

            // Only this tier passes true for both flags, so it alone wears the whole inventory and
            // can explode. The toxin tier wears the inventory but never explodes, and the two
            // middle tiers wear only armour and hands.
            damageEquipmentFromFire(entity, 10, true, true);
            dryInventoryLiquids(entity);
            evaporateNearbyWater(entity, 9);

        } else if (hasToxin) {
            event.setAmount(original * 3.25f);

            damageEquipmentFromFire(entity, 7, true, false);
            dryInventoryLiquids(entity);
            evaporateNearbyWater(entity, 6);

        } else if (hasComposed) {
            event.setAmount(original * 2.75f);

            damageEquipmentFromFire(entity, 4, false, false);
            dryInventoryLiquids(entity);
            evaporateNearbyWater(entity, 4);

        } else if (hasConcentrated) {
            event.setAmount(original * 2.00f);
            damageEquipmentFromFire(entity, 2, false, false);
        } else if (hasInfernal) {
            event.setAmount(original * 1.50f);
        }
    }
    /**
     * Armor and both hands are always worn down; the rest of the main inventory only when
     * includeInventory is set and the entity is a player.
     */
    private static void damageEquipmentFromFire(
            LivingEntity entity,
            int amount,
            boolean includeInventory,
            boolean triggerExplosion
    ) {
        // itemBroke becomes true when any item merely lost durability, not only when one broke. So
        // at the top tier, any wear at all sets off the explosion.
        boolean itemBroke = false;

        // --- ARMADURA y MANOS ---
        itemBroke |= damageOne(entity.m_6844_(EquipmentSlot.HEAD), entity, amount);
        itemBroke |= damageOne(entity.m_6844_(EquipmentSlot.CHEST), entity, amount);
        itemBroke |= damageOne(entity.m_6844_(EquipmentSlot.LEGS), entity, amount);
        itemBroke |= damageOne(entity.m_6844_(EquipmentSlot.FEET), entity, amount);

        itemBroke |= damageOne(entity.m_21205_(), entity, amount);
        itemBroke |= damageOne(entity.m_21206_(), entity, amount);

        // --- INVENTARIO COMPLETO (solo tóxico avanzado) ---
        if (includeInventory && entity instanceof Player player) {

            // Main slots only: armour, off hand and the held item were worn down above.
            for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                // The comparison is by reference, so only the exact stack already worn through the
                // main hand is skipped; an equal copy in another slot is still worn.
                if (stack == player.m_21205_()) continue;

                if (damageOne(stack, player, amount)) {
                    // Si se destruye, se borra completamente del inventario
                    if (stack.m_41619_()) {
                        player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                    }
                    itemBroke = true;
                }
            }
        }

        // --- EXPLOSIÓN SI ALGÚN ITEM SE DAÑÓ O ROMPIÓ ---
        if (triggerExplosion && itemBroke) {
            triggerInfernalExplosion(entity);
        }
    }

    /**
     * Empty stacks, and stacks that fail the m_41763_ check, return false untouched. Otherwise the
     * stack takes amount points of wear, and the method returns true if it ended empty or its
     * m_41773_ value rose.
     */
    private static boolean damageOne(ItemStack stack, LivingEntity entity, int amount) {

        if (stack.m_41619_()) return false;
        if (!stack.m_41763_()) return false;

        int before = stack.m_41773_();

        stack.m_41622_(amount, entity, p -> {});

        boolean destroyed = stack.m_41619_();
        boolean damaged = stack.m_41773_() > before;

        return destroyed || damaged;
    }

    /**
     * The explosion is centred on the entity at strength 3.8 with no source entity, and happens at
     * most once per fire hit.
     */
    private static void triggerInfernalExplosion(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        level.m_255391_(
                null,
                entity.m_20185_(),
                entity.m_20186_(),
                entity.m_20189_(),
                3.8f,
                true,
                Level.ExplosionInteraction.MOB
        );

        // f_19802_ is set to 0 both before and after the extra 10-point hit, so whatever value the
        // explosion or that hit leave in the field does not carry over.
        entity.f_19802_ = 0;

        // The source is built from the entry for DamageTypes.f_268565_ in the level's damage type
        // registry, so the hit counts as that type.
        DamageSource explosionSource = new DamageSource(
                level.m_9598_()
                        .m_175515_(Registries.f_268580_)
                        .m_246971_(DamageTypes.f_268565_)
        );

        entity.m_6469_(explosionSource, 10f);

        entity.f_19802_ = 0;
    }

    private static void dryInventoryLiquids(LivingEntity entity) {
        if (!(entity instanceof Player player)) return;

        // This loop walks every slot that m_6643_ reports, which is wider than the main-slot loop
        // in damageEquipmentFromFire.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;

            Item newItem = null;

            // Cubos con líquido → cubo vacío
            if (stack.m_150930_(Items.f_42447_) ||
                    stack.m_150930_(Items.f_42448_) ||
                    stack.m_150930_(Items.f_42455_) ||
                    stack.m_41720_() instanceof BucketItem) {

                // Any BucketItem matches, so the three named items are covered by that test as
                // well. The count is kept: a stack of 2 becomes 2 of f_42446_.
                newItem = Items.f_42446_;
            }

            // Otros líquidos generan glass bottle vacía
            if (stack.m_41720_() instanceof PotionItem) {
                // This check runs after the bucket check, so an item that passes both tests
                // becomes f_42590_; for example, 3 potions become 3 of f_42590_.
                newItem = Items.f_42590_;
            }

            if (newItem != null) {
                ItemStack replacement = new ItemStack(newItem, stack.m_41613_());
                player.m_150109_().m_6836_(i, replacement);
            }
        }
    }

    /**
     * Scans a cube of side 2 × radius + 1 around the entity's block position, writing blocks as it
     * goes. Radius 9 covers 19³ = 6859 positions, and radius 4 covers 729.
     */
    private static void evaporateNearbyWater(LivingEntity entity, int radius) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;

        BlockPos center = entity.m_20183_();

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {

                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);

                    // Agua o fuentes de líquido → evaporar
                    if (state.m_60734_() == Blocks.f_49990_
                            || (state.m_60734_() instanceof LiquidBlock && state.m_60819_().m_76170_())) {
                        // The block is replaced by the default state of f_50016_; continue skips
                        // the f_61362_ check for a block already replaced.
                        level.m_46597_(pos, Blocks.f_50016_.m_49966_());
                        continue;
                    }

                    // Bloque anegado → sin agua
                    if (state.m_61138_(BlockStateProperties.f_61362_) &&
                            state.m_61143_(BlockStateProperties.f_61362_)) {

                        // Only blocks that have the f_61362_ property set to true are rewritten,
                        // with it set to false and flag 3; every other property is kept.
                        level.m_7731_(pos,
                                state.m_61124_(BlockStateProperties.f_61362_, false),
                                3);
                    }
                }
            }
        }
    }
}
