// Stand-in for net.minecraft.world.item.Item: an item type with its properties and the overridable use/attack hooks (default use and eating for food).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public final int maxStackSize;
    public final int maxDamage;
    /** Food properties (null when not edible) and the hunger points eating restores. */
    public final FoodProperties food;
    public final int nutrition;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.food = properties.food;
        this.nutrition = properties.nutrition;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** use: food starts being eaten; anything else has no use. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (food == null) return InteractionResultHolder.m_19100_(stack);
        // Eating starts even at full hunger here; Minecraft first checks canEat and fails unless
        // the food can always be eaten.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** finishUsingItem: food is eaten (hunger restored for players, one consumed unless creative). */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (food == null) return stack;
        if (entity instanceof Player player) {
            FoodData data = player.m_36324_();
            // Only hunger is restored here, capped at 20; Minecraft also adds saturation and
            // applies the food's effects.
            data.m_38705_(Math.min(20, data.m_38702_() + nutrition));
            if (player.m_150110_().f_35937_) return stack;
        }
        stack.m_41774_(1);
        return stack;
    }

    /** releaseUsing */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    /** onUseTick */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
    }

    /** getUseDuration: 32 ticks for food, else 0. */
    public int m_8105_(ItemStack stack) {
        // Fast foods also take 32 ticks here; Minecraft gives them 16.
        return food != null ? 32 : 0;
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return food != null ? UseAnim.EAT : UseAnim.NONE;
    }

    /** canAttackBlock */
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) {
        return true;
    }

    /** getDefaultAttributeModifiers: none by default. */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** hurtEnemy */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** overrideStackedOnOther */
    public boolean m_142207_(ItemStack carried, Slot slot, ClickAction action, Player player) {
        return false;
    }

    /** Forge IForgeItem hook: true cancels the player's attack. */
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        return false;
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key != null ? key.toString() : super.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        FoodProperties food;
        int nutrition;

        public Properties() {
        }

        /** stacksTo */
        public Properties m_41487_(int max) {
            this.maxStackSize = max;
            return this;
        }

        /** food */
        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }

        /** Internal: durability; a damageable item stacks to 1. */
        public Properties maxDamage(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        /** Internal: hunger points eating restores. */
        public Properties foodValue(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }
    }
}
