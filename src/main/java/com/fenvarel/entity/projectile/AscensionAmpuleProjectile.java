/*
 * Ampule projectile with a white dust trail. On a living hit it either applies the Ascension
 * effect through AscensionAmpuleItem or, when the target blocks with a shield, strips that shield
 * away. An unshielded hit deals 0.5 damage, plays a sound, spawns a white burst and applies the
 * effect only where f_46443_ is false. The shield path applies an effect to the holder, damages
 * the shield stack by 75, drops a copy above the holder and empties the hand, then discards the
 * projectile itself.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.item.AscensionAmpuleItem;
import com.fenvarel.item.ModItems;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import org.joml.Vector3f;

/**
 * Projektil Ascension Ampule
 * Při zásahu aplikuje Ascension efekt, při zablokování štítem štít vyrazí z ruky
 */
public class AscensionAmpuleProjectile extends EmptyAmpuleProjectile {

    public AscensionAmpuleProjectile(EntityType<? extends AscensionAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Uses the same spawn placement as the other ampule shooter constructors: the shooter's
     * coordinates, with the value from m_20188_ reduced by 0.1.
     */
    public AscensionAmpuleProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.ASCENSION_AMPULE_PROJECTILE.get(), shooter.m_9236_());
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(),
                shooter.m_20188_() - 0.1,
                shooter.m_20189_());
    }

    @Override
    public ItemStack m_7846_() {
        return new ItemStack(ModItems.ASCENSION_AMPULE.get());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Bílé částice během letu
        if (m_9236_() instanceof ServerLevel serverLevel && !this.m_20069_()) {
            Vector3f whiteColor = new Vector3f(1.0f, 1.0f, 1.0f); // Bílá
            DustParticleOptions dustOptions = new DustParticleOptions(whiteColor, 0.8f);

            // Offsetting by a tenth of the velocity keeps the trail behind the projectile. The
            // numbers match the anticoagulant trail; only the colour differs.
            double velX = this.m_20184_().f_82479_ * 0.1;
            double velY = this.m_20184_().f_82480_ * 0.1;
            double velZ = this.m_20184_().f_82481_ * 0.1;

            serverLevel.m_8767_(dustOptions,
                    this.m_20185_() - velX,
                    this.m_20186_() - velY,
                    this.m_20189_() - velZ,
                    2,
                    velX * 0.02,
                    velY * 0.02,
                    velZ * 0.02,
                    0.01);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (result.m_82443_() instanceof LivingEntity target) {

            // Returning here skips the damage and the effect entirely. handleShieldBlock already
            // discards the projectile, so nothing below must run for a blocked hit.
            if (target.m_21254_()) {
                handleShieldBlock(target);
                return;
            }
            target.m_6469_(m_269291_().m_269390_(this, this.m_19749_()), 0.5F);
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_11985_, SoundSource.MASTER,
                    1.0F, 1.2F);

            // Bílé částice při hitu
            spawnAscensionDustImpact();

            if (!m_9236_().f_46443_) {
                AscensionAmpuleItem.applyAscensionEffectStatic(target);
            }
            this.m_146870_();
        }
    }

    /**
     * Speciální mechanika pro blokování štítem
     */
    private void handleShieldBlock(LivingEntity shieldHolder) {
        // Aplikuj efekt na entitu co drží štít
        shieldHolder.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_19619_,
                60,  // 3 sekundy
                0,   // Amplifier 0
                true,
                true
        ));

        // Najdi a zlom štít
        ItemStack shieldStack = ItemStack.f_41583_;
        // This stays null when neither hand holds a ShieldItem, which later selects m_5810_
        // instead of clearing a specific hand. The main hand is checked first, so with a shield in
        // each hand only the main-hand one is affected.
        net.minecraft.world.InteractionHand shieldHand = null;

        if (shieldHolder.m_21205_().m_41720_() instanceof net.minecraft.world.item.ShieldItem) {
            shieldStack = shieldHolder.m_21205_();
            shieldHand = net.minecraft.world.InteractionHand.MAIN_HAND;
        } else if (shieldHolder.m_21206_().m_41720_() instanceof net.minecraft.world.item.ShieldItem) {
            shieldStack = shieldHolder.m_21206_();
            shieldHand = net.minecraft.world.InteractionHand.OFF_HAND;
        }

        // Poškoď štít
        if (!shieldStack.m_41619_() && shieldStack.m_41720_() instanceof net.minecraft.world.item.ShieldItem) {
            // This runs before the copy below, so whatever this call does to the stack is carried
            // into the dropped item. The lambda passed to it does nothing.
            shieldStack.m_41622_(75, shieldHolder, (entity) -> {});
        }

        m_9236_().m_6263_(null, shieldHolder.m_20185_(), shieldHolder.m_20186_(), shieldHolder.m_20189_(),
                SoundEvents.f_12018_, SoundSource.PLAYERS,
                1.0F, 0.8F + m_9236_().f_46441_.m_188501_() * 0.2F);

        // The drop happens only where f_46443_ is false and only if the stack is still non-empty
        // after the damage call. When no shield was found, shieldStack is still ItemStack.f_41583_
        // and nothing is dropped.
        if (!m_9236_().f_46443_ && !shieldStack.m_41619_()) {
            // Vytvoř nový ItemEntity a vyhoď ho
            ItemStack shieldToDrop = shieldStack.m_41777_();

            net.minecraft.world.entity.item.ItemEntity itemEntity =
                    new net.minecraft.world.entity.item.ItemEntity(
                            m_9236_(),
                            shieldHolder.m_20185_(),
                            shieldHolder.m_20186_() + 1.0,
                            shieldHolder.m_20189_(),
                            shieldToDrop
                    );

            // Nastav velocity (vyhodí štít nahoru)
            itemEntity.m_20334_(0, 0.3, 0);

            // Zákaz sebrání na 30 ticků (1.5s)
            itemEntity.m_32010_(30);

            m_9236_().m_7967_(itemEntity);
        }

        // Vyčisti ruku
        if (shieldHand != null) {
            // Clearing runs on both sides and even when the drop was skipped, so the hand is
            // emptied in every shield case.
            shieldHolder.m_21008_(shieldHand, ItemStack.f_41583_);
        } else {
            shieldHolder.m_5810_();
        }

        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        spawnAscensionDustImpact();
        breakAmpule(m_9236_(), m_20185_(), m_20186_(), m_20189_());
        this.m_146870_();
    }

    /**
     * Bílé částice při dopadu
     */
    private void spawnAscensionDustImpact() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            Vector3f whiteColor = new Vector3f(1.0f, 1.0f, 1.0f);
            DustParticleOptions dustOptions = new DustParticleOptions(whiteColor, 1.0f);
            serverLevel.m_8767_(dustOptions,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    15, 0.3, 0.3, 0.3, 0.05);
        }
    }
}
