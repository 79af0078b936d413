/*
 * Base glass ampoule item. Holding use and releasing after enough ticks throws an
 * EmptyAmpuleProjectile, while a melee hit plays a sound and consumes one item. A left click on a
 * target that passes m_21254_ and faces the attacker shatters the ampoule with sound and
 * particles. Main-hand attribute modifiers lower attack damage and speed. A secondary click on a
 * slot can append this item's poison id to that stack's PoisonEffects NBT list, but only when
 * getPoisonId returns non-null. Use, release, hit and left click all read or set the item's entry
 * in the player's m_36335_ tracker.
 */
package com.fenvarel.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.projectile.EmptyAmpuleProjectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class EmptyAmpuleItem extends Item {
    /**
     * Minimum ticks the use must be held before release throws; in this class's release handler
     * FRENZY lowers it to 1.
     */
    public static final int MIN_CHARGE_TIME = 5; 
    /**
     * Added flat to attack damage in the main hand, so a hit deals 0.5 less than the holder's
     * base.
     */
    public static final float MELEE_DAMAGE = -0.5F; 
    public static final float ATTACK_COOLDOWN = 0F; 

    protected static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    protected static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public EmptyAmpuleItem(Properties properties) {
        super(properties);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Weapon modifier", MELEE_DAMAGE, AttributeModifier.Operation.ADDITION));
        // Attack speed is lowered by a flat 2.0 while the item is in the main hand.
        builder.put(Attributes.f_22283_, new AttributeModifier(BASE_ATTACK_SPEED_UUID, "Weapon modifier", -2.0D, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    /**
     * Returns null here, and m_142207_ stops at a null id, so slot clicks add no poison for this
     * class; only a type returning an id enables that path.
     */
    public String getPoisonId() {
        return null;
    }

    @Override
    public boolean m_142207_(ItemStack ampuleStack, net.minecraft.world.inventory.Slot slot, ClickAction action, Player player) {
        if (action != ClickAction.SECONDARY) return false;
        
        String poisonId = getPoisonId();
        if (poisonId == null) return false;

        ItemStack targetStack = slot.m_7993_();
        if (targetStack.m_41614_() && !ampuleStack.m_41619_()) {
            // Try adding
            if (tryPoisonFood(targetStack, poisonId)) {
                 player.m_5496_(SoundEvents.f_11769_, 0.5F, 1.0F);
                 if (!player.m_150110_().f_35937_) {
                     ampuleStack.m_41774_(1);
                 }
                 return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Counts only entries equal to poisonId, capping each id at five while other ids count
     * separately. Example: [a, a, b] accepts another a (count 2) and becomes [a, a, b, a].
     */
    private boolean tryPoisonFood(ItemStack food, String poisonId) {
        net.minecraft.nbt.CompoundTag tag = food.m_41784_();
        String TAG_LIST = "PoisonEffects";
        
        net.minecraft.nbt.ListTag list;
        if (tag.m_128425_(TAG_LIST, 9)) { // 9 = List
            list = tag.m_128437_(TAG_LIST, 8); // 8 = String
        } else {
            list = new net.minecraft.nbt.ListTag();
        }

        int count = 0;
        for (int i=0; i<list.size(); i++) {
            if (list.m_128778_(i).equals(poisonId)) count++;
        }

        if (count >= 5) return false;

        list.add(net.minecraft.nbt.StringTag.m_129297_(poisonId));
        // Writing the list back is what stores a freshly created list when the tag had none.
        tag.m_128365_(TAG_LIST, list);
        return true;
    }
    
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Other slots fall back to the parent's modifiers, so both penalties apply only in the
        // main hand.
        return slot == EquipmentSlot.MAINHAND ? this.defaultModifiers : super.m_7167_(slot);
    }
    
    /**
     * Maneja clicks izquierdos en entidades.
     * Durante el enfriamiento se cancela el ataque; si el objetivo bloquea de frente,
     * la ampolla se rompe con efecto visual y sonoro.
     */
    public boolean onLeftClickEntity(ItemStack stack, net.minecraft.world.entity.player.Player player, Entity entity) {
        if (player.m_36335_().m_41519_(this)) return true;
        
        if (entity instanceof LivingEntity target && target.m_21254_() && isFacingTarget(target, player)) {
            // Si es una entidad viva que bloquea mirando al jugador, rompemos la ampolla.
            breakAmpule(player.m_9236_(), target.m_20185_(), target.m_20186_(), target.m_20189_());
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            // Shattering here sets a cooldown of 0 and awards no use stat, unlike a throw.
            player.m_36335_().m_41524_(this, 0);
            return true;
        }
        
        return false; // Dejar que el sistema normal maneje el click si no es una entidad viva o no bloquea de frente.
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The sound plays at the target for any attacker, but cooldown and stack shrink apply only
        // when the attacker is a Player; the result is always true.
        target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_144153_, SoundSource.MASTER, 2.0F, 1.2F);
        if (attacker instanceof Player player) {
            player.m_36335_().m_41524_(this, 0);
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        // While the item is cooling down, the hand is not put into use, so no charge builds and no
        // throw can follow.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(itemstack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {}

    public UseAnim m_6164_(ItemStack stack) { return UseAnim.SPEAR; }
    /**
     * Held ticks at release equal 72000 minus the remaining count, so releasing after 3 ticks
     * without FRENZY gives 3 < 5 and nothing is thrown.
     */
    public int m_8105_(ItemStack stack) { return 72000; }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            boolean isFrenzyActive = player.m_21023_(com.fenvarel.effect.ModEffects.FRENZY.get());
            // With FRENZY active, a single held tick is enough to throw.
            int requiredCharge = isFrenzyActive ? 1 : MIN_CHARGE_TIME;
            
            int chargeTime = this.m_8105_(stack) - timeLeft;
            if (chargeTime < requiredCharge) return;
            
            if (!level.f_46443_) {
                EmptyAmpuleProjectile projectile = new EmptyAmpuleProjectile(level, player);
                projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 5.0F, 0.1F);
                level.m_7967_(projectile);
                level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(), SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5F, 0.4F);
                
                // Bonus Frenzy: No cooldown if active
                int cooldown = isFrenzyActive ? 0 : (int) ATTACK_COOLDOWN; 
                 player.m_36335_().m_41524_(this, cooldown);
            }

            // The stat award and stack shrink run on both sides, outside the f_46443_ check.
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        }
    }

    @Override
    public boolean m_6777_(net.minecraft.world.level.block.state.BlockState state, Level level, BlockPos pos, Player player) { 
        return false; 
    }

    /**
     * A dot product below zero means the target's view points against the attacker-to-target
     * direction. Example: attacker at x=0 and target at x=5 give (1,0,0); a target looking along
     * -x scores -1 and counts as facing, while one looking along +x scores 1 and does not.
     */
    private boolean isFacingTarget(LivingEntity target, LivingEntity attacker) {
        // Unit vector pointing from the attacker toward the target.
        var attackerToTarget = attacker.m_20182_().m_82505_(target.m_20182_()).m_82541_();
        var targetView = target.m_20252_(1.0F);
        return targetView.m_82526_(attackerToTarget) < 0.0D;
    }

    /**
     * Acts only when f_46443_ is false: the sound plays on that level, and six item particles are
     * sent at the point only when it is a ServerLevel.
     */
    public static void breakAmpule(Level level, double x, double y, double z) {
        if (!level.f_46443_) {
            level.m_6263_(null, x, y, z, SoundEvents.f_11983_, SoundSource.NEUTRAL, 6.0F, 1.0F);
            if (level instanceof ServerLevel serverLevel) {
                // Partículas de vidrio al romperse
                serverLevel.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(Items.f_41904_)), x, y, z, 6, 0, 0.1, 0, 0.05);
            }
        }
    }
}
