/*
 * Makes a drinkable item that, when finished, lengthens the drinker's highest wither stage or
 * starts WITHER_POISON, then hands back an Items.f_42446_ stack. m_7203_ begins the use, m_8105_
 * and m_6164_ give it 32 as its length and the DRINK animation, and m_5922_ does the work at the
 * end. That work happens only when f_46443_ is false and the user is a ServerPlayer.
 */
package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class WitheredMilkBucketItem extends Item {

    public WitheredMilkBucketItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (level.f_46443_) {
            return stack;
        } else {
            if (entity instanceof ServerPlayer serverPlayer) {
                applyWitherEffect(serverPlayer);
                serverPlayer.m_5496_(SoundEvents.f_11911_, 1.0F, 1.0F);

                // When m_150110_().f_35937_ is set, the stack keeps its count and no emptyBucket
                // is given.
                if (!serverPlayer.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                    ItemStack emptyBucket = new ItemStack(Items.f_42446_);

                    // A stack of one is empty after the shrink, so emptyBucket replaces it
                    // directly; with a larger stack the rest is kept and emptyBucket goes through
                    // m_36176_ when m_36054_ reports it did not fit.
                    if (stack.m_41619_()) {
                        return emptyBucket;
                    } else {
                        if (!serverPlayer.m_150109_().m_36054_(emptyBucket)) {
                            serverPlayer.m_36176_(emptyBucket, false);
                        }
                        return stack;
                    }
                }
            }
            return stack;
        }
    }

    /**
     * Looks from CONCENTRATED_WITHER_TOXIN down to WITHER_POISON, the reverse of the ampule's
     * order, so only the highest stage present is lengthened; each getter result is null-checked
     * first.
     */
    private void applyWitherEffect(ServerPlayer player) {
        MobEffectInstance existingWitherEffect = null;

        if (ModEffects.CONCENTRATED_WITHER_TOXIN.get() != null && player.m_21023_(ModEffects.CONCENTRATED_WITHER_TOXIN.get())) {
            existingWitherEffect = player.m_21124_(ModEffects.CONCENTRATED_WITHER_TOXIN.get());
        } else if (ModEffects.WITHER_TOXIN.get() != null && player.m_21023_(ModEffects.WITHER_TOXIN.get())) {
            existingWitherEffect = player.m_21124_(ModEffects.WITHER_TOXIN.get());
        } else if (ModEffects.COMPOSED_WITHER_POISON.get() != null && player.m_21023_(ModEffects.COMPOSED_WITHER_POISON.get())) {
            existingWitherEffect = player.m_21124_(ModEffects.COMPOSED_WITHER_POISON.get());
        } else if (ModEffects.CONCENTRATED_WITHER_POISON.get() != null && player.m_21023_(ModEffects.CONCENTRATED_WITHER_POISON.get())) {
            existingWitherEffect = player.m_21124_(ModEffects.CONCENTRATED_WITHER_POISON.get());
        } else if (ModEffects.WITHER_POISON.get() != null && player.m_21023_(ModEffects.WITHER_POISON.get())) {
            existingWitherEffect = player.m_21124_(ModEffects.WITHER_POISON.get());
        }

        if (existingWitherEffect != null) {
            // The old instance is replaced by one with 2400 more and the same m_19564_ value, so
            // 600 becomes 3000; unlike the ampule, there is no 3600 cap and no move to another
            // stage.
            player.m_21195_(existingWitherEffect.m_19544_());
            player.m_7292_(new MobEffectInstance(existingWitherEffect.m_19544_(),
                    existingWitherEffect.m_19557_() + 2400,
                    existingWitherEffect.m_19564_()));
        } else {
            // With no stage present, the drink starts WITHER_POISON at 2400 and amplifier 0,
            // unless that effect's getter returns null.
            if (ModEffects.WITHER_POISON.get() != null) {
                player.m_7292_(new MobEffectInstance(ModEffects.WITHER_POISON.get(), 2400, 0));
            }
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19090_(itemStack);
    }
}
