/*
 * Base ampule projectile, derived from AbstractArrow, that the effect ampules extend. A living hit
 * either goes to the overridable onBlockedByShield when the target is blocking, or deals 0.5
 * damage; if that damage call succeeds, it resets the target's f_19802_ and plays a sound. Block
 * hits and the base shield hook break the ampule through breakAmpule, which plays a sound and
 * spawns item particles only where f_46443_ is false. The hasHitEntity flag is set on a successful
 * hit and persisted with the entity's saved data.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.item.ModItems;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Empty Ampule projektil - základní třída pro všechny typy projektilů ampulí
 * Při zásahu cíle způsobí malý damage, při dopadu se rozbije
 */
public class EmptyAmpuleProjectile extends AbstractArrow implements ItemSupplier {

    private static final float DAMAGE = 0.5F;
    /**
     * This becomes true only after an unshielded hit that the damage call accepted. Subclasses
     * that override m_5790_ without calling super never set it.
     */
    private boolean hasHitEntity = false;


    public EmptyAmpuleProjectile(EntityType<? extends EmptyAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public EmptyAmpuleProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.EMPTY_AMPULE_PROJECTILE.get(), shooter, level);
    }

    public EmptyAmpuleProjectile(Level level, double x, double y, double z) {
        super(ModEntities.EMPTY_AMPULE_PROJECTILE.get(), x, y, z, level);
    }

    @Override
    public ItemStack m_7846_() {
        return new ItemStack(ModItems.EMPTY_AMPULE.get());
    }

    @Override
    protected net.minecraft.sounds.SoundEvent m_7239_() {
        // Returns the same sound event that breakAmpule plays.
        return SoundEvents.f_11983_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
    }

    /**
     * Enables bypassing of invulnerability
     */
    protected boolean shouldBypassInvulnerability() {
        // Subclasses return false to leave the target's f_19802_ untouched after a successful hit.
        return true;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Když cíl blokuje štítem -> onBlockedByShield()
        if (result.m_82443_() instanceof LivingEntity target) {

            if (target.m_21254_()) {
                onBlockedByShield(target);
            } else {
                // nastřelení hráče = jen malý damage + volitelně přeskočit invulnerability
                boolean damaged = target.m_6469_(m_269291_().m_269390_(this, this.m_19749_()), DAMAGE);

                // When the damage call returns false, no reset, sound or flag follows, yet the
                // projectile is still discarded below.
                if (damaged) {
                    if (shouldBypassInvulnerability()) {
                        target.f_19802_ = 0;
                    }

                    m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                            SoundEvents.f_144153_, SoundSource.MASTER,
                            3.0F, 1.2F);
                    hasHitEntity = true;
                }
            }
            this.m_146870_();
        }
    }

    /**
     * This is a hook for subclasses. The base only breaks the ampule and leaves discarding to
     * m_5790_, which discards after this returns, so overrides need not discard.
     */
    protected void onBlockedByShield(LivingEntity shieldHolder) {
        breakAmpule(m_9236_(), m_20185_(), m_20186_(), m_20189_());
    }


    @Override
    protected void m_8060_(BlockHitResult result) {
        breakAmpule(m_9236_(), m_20185_(), m_20186_(), m_20189_());
        this.m_146870_();
    }


    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }


    /**
     * Helper metoda pro zničení ampule s efekty
     */
    protected void breakAmpule(Level level, double x, double y, double z) {
        // The guard checks the level passed in, not this entity's own level, so callers pass the
        // level the ampule is in. When level.f_46443_ is true, the method does nothing.
        if (!level.f_46443_) {
            // Zvuk rozbití
            level.m_6263_(null, x, y, z, SoundEvents.f_11983_,
                    SoundSource.MASTER, 1.0F, 1.0F);

            // Particle effect - item crack
            if (level instanceof ServerLevel serverLevel) {
                // Spawns five particles of the Items.f_41904_ stack, with 0.2 spread on each axis
                // and speed 0.05.
                serverLevel.m_8767_(
                        new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(Items.f_41904_)),
                        x, y, z,
                        5, 0.2, 0.2, 0.2, 0.05
                );
            }
        }
    }

    /**
     * Ukládání dat do NBT
     */
    @Override
    public void m_7380_(net.minecraft.nbt.CompoundTag compound) {
        super.m_7380_(compound);
        // The key must match the one read in m_7378_. Super writes first, so the inherited arrow
        // data is saved alongside the flag.
        compound.m_128379_("HasHitEntity", hasHitEntity);
    }

    /**
     * Načítání dat z NBT
     */
    @Override
    public void m_7378_(net.minecraft.nbt.CompoundTag compound) {
        super.m_7378_(compound);
        hasHitEntity = compound.m_128471_("HasHitEntity");
    }

}
