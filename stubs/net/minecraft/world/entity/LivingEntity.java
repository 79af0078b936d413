// Stand-in for net.minecraft.world.entity.LivingEntity: health, attributes, effects, equipment, item use, damage (hurt, totem, death) and healing.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;

public abstract class LivingEntity extends Entity {
    public final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    public final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    public final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float health;
    public float absorption;
    public int armor;
    /** hurtTime: hurt animation ticks (10 on a hit). */
    public int f_20916_;
    /** The amount of the last hit, for hits while invulnerableTime > 10. */
    public float lastHurt;
    public boolean dead;
    public DamageSource lastDamageSource;
    public ItemStack useItem = ItemStack.f_41583_;
    public int useItemRemaining;
    public InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
        onGround = true;
    }

    // ---- tick ----

    /**
     * tick: LivingTickEvent (canceled: nothing else), then the entity tick (ticks, fire), invulnerability and hurt
     * timers, air, effects, max-health clamp and item use.
     */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (removed) return;
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        tickAir();
        tickEffects();
        if (health > m_21233_()) health = m_21233_();
        tickUse();
    }

    /** Under water without water breathing air runs out (drowning 2 damage at -20); otherwise it refills by 4. */
    protected void tickAir() {
        if (!m_6084_()) return;
        boolean creative = this instanceof Player p && p.m_150110_().f_35937_;
        // Water-breathing mobs, Conduit Power and Respiration are not considered, unlike
        // Minecraft.
        if (m_5842_() && !m_21023_(MobEffects.f_19608_) && !creative) {
            air--;
            if (air == -20) {
                air = 0;
                m_6469_(m_269291_().m_269063_(), 2.0F);
            }
        } else if (air < m_6062_()) {
            air = Math.min(air + 4, m_6062_());
        }
    }

    /** Ticks every active effect; expired ones are removed with their attribute modifiers. */
    protected void tickEffects() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(inst.effect) != inst) continue;
            // No MobEffectEvent.Expired is posted, and effects are removed on the client too.
            // Forge does both only server side.
            if (!inst.tick(this) && activeEffects.get(inst.effect) == inst) {
                activeEffects.remove(inst.effect);
                inst.effect.clearModifiers(this);
            }
        }
    }

    // ---- attributes and health ----

    /** getAttribute: every living entity has every attribute (created at its default on first use). */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: clamped to [0, max health]. */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).value();
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return absorption;
    }

    /** getArmorValue */
    public int m_21230_() {
        return armor;
    }

    @Override
    public boolean m_6084_() {
        return !removed && health > 0.0F;
    }

    /** Plain internal (heal): posts LivingHealEvent; unless canceled adds the (possibly changed) amount up to max health. */
    public void heal(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        float healed = event.getAmount();
        if (healed > 0 && health > 0) m_21153_(health + healed);
    }

    // ---- damage ----

    /**
     * hurt: server side only, not when dead or fire-immune by Fire Resistance. A hit while invulnerableTime > 10 only
     * deals what exceeds the last hit; otherwise invulnerableTime becomes 20. LivingHurtEvent and LivingDamageEvent may
     * change or cancel the amount; absorption takes its share; at 0 health a held totem saves, else the entity dies.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (level.f_46443_ || removed || dead || health <= 0.0F) return false;
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
        // No LivingAttackEvent is posted, and a raised shield blocks nothing. In Forge's hurt,
        // both come first.
        float dealt;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            dealt = amount;
            f_19802_ = 20;
            f_20916_ = 10;
        }
        lastHurt = amount;
        lastDamageSource = source;
        actuallyHurt(source, dealt);
        if (health <= 0.0F && !useTotem(source)) die(source);
        return true;
    }

    /** Plain internal: LivingHurtEvent, absorption, LivingDamageEvent, then health. */
    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        // Armour, Resistance and enchantment reductions are skipped before absorption, unlike
        // Minecraft.
        float afterAbsorption = Math.max(amount - absorption, 0.0F);
        absorption = Math.max(0.0F, absorption - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        float finalAmount = damage.getAmount();
        if (finalAmount != 0.0F) m_21153_(health - finalAmount);
    }

    /** Plain internal: a totem of undying in a hand (main first) is offered via LivingUseTotemEvent; used: consumed, health 1. */
    protected boolean useTotem(DamageSource source) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = m_21120_(hand);
            if (!stack.m_150930_(Items.f_42747_)) continue;
            if (MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(this, source))) continue;
            stack.m_41774_(1);
            health = 1.0F;
            m_21219_();
            // Minecraft also gives Absorption II for 5 seconds. It never saves from damage that
            // bypasses invulnerability.
            m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
            m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
            return true;
        }
        return false;
    }

    /** Plain internal (die): posts LivingDeathEvent; unless canceled the entity is dead (and removed, players excepted). */
    public void die(DamageSource source) {
        if (removed || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        // Removed at once. In Minecraft, the body stays for a 20-tick death animation.
        if (!(this instanceof Player)) m_146870_();
    }

    /** knockback: pushed away from the (dx, dz) direction. */
    public void m_147240_(double strength, double dx, double dz) {
        if (strength <= 0) return;
        Vec3 dir = new Vec3(dx, 0, dz).m_82541_().m_82490_(strength);
        Vec3 v = motion;
        m_20334_(v.f_82479_ / 2 - dir.f_82479_, onGround ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - dir.f_82481_);
    }

    /** Plain internal (jump): upward motion 0.42, leaves the ground, posts LivingJumpEvent. */
    public void jump() {
        m_20334_(motion.f_82479_, 0.42, motion.f_82481_);
        onGround = false;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    // ---- effects ----

    /** addEffect: adds, or merges into the running instance (higher amplifier / longer duration wins); modifiers follow. */
    public boolean m_7292_(MobEffectInstance instance) {
        // Forge posts MobEffectEvent.Applicable and Added here. This stub posts neither and never
        // refuses an effect.
        MobEffectInstance old = activeEffects.get(instance.effect);
        if (old == null) {
            activeEffects.put(instance.effect, instance);
            instance.effect.applyModifiers(this, instance.amplifier);
            return true;
        }
        if (old.merge(instance)) {
            old.effect.clearModifiers(this);
            old.effect.applyModifiers(this, old.amplifier);
            return true;
        }
        return false;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect (nullable) */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    /** removeEffect: with its attribute modifiers. */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst == null) return false;
        effect.clearModifiers(this);
        return true;
    }

    /** removeAllEffects (server side) */
    public boolean m_21219_() {
        if (level.f_46443_) return false;
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) any |= m_21195_(effect);
        return any;
    }

    // ---- equipment ----

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    /** broadcastBreakEvent: the item-break animation is client-side only; nothing to do here. */
    public void m_21190_(InteractionHand hand) {
    }

    // ---- item use ----

    /** startUsingItem: uses the hand's stack for the item's use duration. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || !useItem.m_41619_()) return;
        useItem = stack;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
        usedHand = hand;
    }

    /** Each tick of use: onUseTick, and when the time is up the item finishes (LivingEntityUseItemEvent.Finish). */
    protected void tickUse() {
        if (useItem.m_41619_()) return;
        if (m_21120_(usedHand) != useItem) {
            m_5810_();
            return;
        }
        // Forge posts LivingEntityUseItemEvent.Tick here and Start on startUsingItem, but neither
        // is posted here. Items used on release finish at zero here, unlike Minecraft.
        if (useItemRemaining > 0) useItem.m_41720_().m_5929_(level, this, useItem, useItemRemaining);
        if (--useItemRemaining == 0 && !level.f_46443_) completeUse();
    }

    /** Plain internal: finishUsingItem, then LivingEntityUseItemEvent.Finish may replace the result put in the hand. */
    protected void completeUse() {
        ItemStack stack = useItem;
        ItemStack copy = stack.m_41777_();
        ItemStack result = stack.m_41720_().m_5922_(stack, level, this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining, result);
        MinecraftForge.EVENT_BUS.post(event);
        result = event.getResultStack();
        if (result != stack) m_21008_(usedHand, result);
        m_5810_();
    }

    /** Plain internal (releaseUsingItem): the item's releaseUsing with the remaining ticks, then use stops. */
    public void releaseUse() {
        if (!useItem.m_41619_()) useItem.m_41720_().m_5551_(useItem, level, this, useItemRemaining);
        m_5810_();
    }

    /** stopUsingItem */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /** getUseItem */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return usedHand;
    }

    /** isBlocking: a blocking item (shield) raised for at least 5 ticks. */
    public boolean m_21254_() {
        if (useItem.m_41619_() || useItem.m_41720_().m_6164_(useItem) != UseAnim.BLOCK) return false;
        return useItem.m_41720_().m_8105_(useItem) - useItemRemaining >= 5;
    }
}
