// Stand-in for net.minecraft.world.entity.player.Player: a living entity with profile, inventory, food, abilities, cooldowns, stats and the messages it receives.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    public final GameProfile profile;
    public final Inventory inventory = new Inventory(this);
    public final FoodData foodData = new FoodData();
    public final Abilities abilities = new Abilities();
    public final ItemCooldowns cooldowns = new ItemCooldowns();
    public final Map<Stat<?>, Integer> stats = new HashMap<>();
    /** Every message shown to the player (chat, system and action bar). */
    public final List<Component> messages = new ArrayList<>();
    /** Whether a container menu is open. */
    public boolean menuOpen;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER_TYPE, level);
        this.profile = profile;
        m_21051_(Attributes.f_22281_).m_22100_(1.0);
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    /** tick: PlayerTickEvent START, the living tick, cooldowns, touching nearby entities, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.tick();
        if (!removed && m_6084_() && !level.f_46443_) {
            // Vanilla grows the box by 1.0, 0.5, 1.0 for touching. Here it grows by 1.0 on every
            // axis.
            for (Entity e : level.m_45976_(Entity.class, m_20191_().m_82400_(1.0))) {
                if (e != this && !e.m_213877_()) e.m_6123_(this);
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public float m_20192_() {
        return m_6047_() ? 1.27F : 1.62F;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    /** getName: the profile name. */
    @Override
    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** isCreative: here the same as the instabuild ability. */
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    /** awardStat: one more. */
    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** displayClientMessage (chat or action bar): kept in messages. */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** closeContainer */
    public void m_6915_() {
        menuOpen = false;
    }

    /** playSound: at the player, for everyone but the player. */
    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(this, x, y, z, sound, SoundSource.PLAYERS, volume, pitch);
    }

    /** drop(stack, includeThrowerName) */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        return m_7197_(stack, false, includeThrowerName);
    }

    /** drop(stack, dropAround, includeThrower): an item entity at the player's eyes (pickup delay 40), added to the level. */
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, x, m_20188_() - 0.3, z, stack);
        item.m_32010_(40);
        if (includeThrower) item.thrower = uuid;
        if (dropAround) {
            double angle = f_19796_.m_188501_() * Math.PI * 2;
            double speed = f_19796_.m_188501_() * 0.5;
            item.m_20334_(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            // Vanilla adds a small random spread and lift to a thrown drop. Here it goes straight
            // along the look.
            item.m_20256_(m_20252_(1.0F).m_82490_(0.3));
        }
        level.m_7967_(item);
        return item;
    }

    // ---- equipment from the inventory ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selectedStack();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.armor.get(slot.ordinal() - 2);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.selected, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.armor.set(slot.ordinal() - 2, stack);
        }
    }

    // ---- attacking ----

    /**
     * Plain internal (attack): AttackEntityEvent (canceled: nothing), the held item's onLeftClickEntity (true: nothing),
     * then a player hit of the attack damage (base plus the held item's main-hand ADDITION modifiers) and hurtEnemy.
     */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        ItemStack held = m_21205_();
        if (!held.m_41619_() && held.m_41720_().onLeftClickEntity(held, this, target)) return;
        // Vanilla also scales by attack cooldown and adds critical hits, sweeps and enchantment
        // damage. None of these apply here.
        double damage = m_21051_(Attributes.f_22281_).value();
        if (!held.m_41619_()) {
            for (AttributeModifier m : held.m_41720_().m_7167_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
                if (m.operation == AttributeModifier.Operation.ADDITION) damage += m.amount;
            }
        }
        boolean hit = target.m_6469_(m_269291_().of("player_attack", this, this), (float) damage);
        if (hit && target instanceof LivingEntity living && !held.m_41619_()) held.m_41720_().m_7579_(held, living, this);
    }
}
