// Stand-in for net.minecraft.world.entity.item.ItemEntity: a dropped item stack with pickup delay and age; players pick it up by touching it.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    /** Age at which the item is never removed (setUnlimitedLifetime). */
    public static final int UNLIMITED = Short.MIN_VALUE;
    public ItemStack stack = ItemStack.f_41583_;
    public int age;
    public int pickupDelay;
    public UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM_TYPE, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    /** tick: pickup delay counts down; a mortal item is removed at age 6000 or when its stack is empty. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        if (age != UNLIMITED) age++;
        // The limit is fixed at 6000 here. Forge uses the entity's lifespan and posts
        // ItemExpireEvent, which can extend it.
        if (stack.m_41619_() || (age != UNLIMITED && age >= 6000)) m_146870_();
    }

    /** playerTouch: once the delay is over EntityItemPickupEvent is posted; unless canceled the stack goes into the inventory. */
    @Override
    public void m_6123_(Player player) {
        if (level.f_46443_ || pickupDelay > 0 || removed) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
        if (removed) return;
        player.m_150109_().m_36054_(stack);
        if (stack.m_41619_()) m_146870_();
    }

    /** getItem */
    public ItemStack m_32055_() {
        return stack;
    }

    /** setItem */
    public void m_32045_(ItemStack stack) {
        this.stack = stack;
    }

    /** setPickUpDelay */
    public void m_32010_(int ticks) {
        pickupDelay = ticks;
    }

    /** setNoPickUpDelay */
    public void m_32061_() {
        pickupDelay = 0;
    }

    /** setUnlimitedLifetime */
    public void m_149678_() {
        age = UNLIMITED;
    }
}
