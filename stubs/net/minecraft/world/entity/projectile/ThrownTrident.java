// Stand-in for net.minecraft.world.entity.projectile.ThrownTrident: a thrown trident (8 damage on its first entity hit, then it bounces back).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ThrownTrident extends AbstractArrow {
    public ItemStack tridentItem = new ItemStack(Items.f_42713_);
    public boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (dealtDamage) return;
        Entity shooter = m_19749_();
        // Always deals 8 damage; vanilla adds the stack's enchantment damage bonus and plays the
        // trident hit sound.
        result.m_82443_().m_6469_(m_269291_().of("trident", this, shooter == null ? this : shooter), 8.0F);
        dealtDamage = true;
        m_20256_(motion.m_82542_(-0.01, -0.1, -0.01));
    }

    @Override
    protected ItemStack m_7941_() {
        return tridentItem.m_41777_();
    }
}
