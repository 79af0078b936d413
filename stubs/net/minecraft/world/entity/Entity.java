// Stand-in for net.minecraft.world.entity.Entity: position, velocity, rotation, ticks, UUID, tags, persistent data, air, fire and removal of any entity.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.extensions.IForgeEntity;

public abstract class Entity implements IForgeEntity {
    private static int nextId = 1;

    public final EntityType<?> type;
    public Level level;
    public final int id = nextId++;
    public UUID uuid = UUID.randomUUID();
    /** Position (feet), velocity and rotation (degrees). */
    public double x, y, z;
    public Vec3 motion = new Vec3(0, 0, 0);
    public float yRot, xRot;
    /** yRotO / xRotO: previous-tick rotation. */
    public float f_19859_, f_19860_;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** hurtMarked */
    public boolean f_19864_;
    /** random */
    public RandomSource f_19796_;
    public float width, height;
    public final Set<String> tags = new HashSet<>();
    public CompoundTag persistentData;
    public int air = 300;
    public int fireTicks = -1;
    public boolean removed, noGravity, onGround, customNameVisible;
    public Pose pose = Pose.STANDING;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.width = type == null ? 0.6F : type.width;
        this.height = type == null ? 1.8F : type.height;
        this.f_19796_ = RandomSource.of(level == null ? id : level.f_46441_.m_188503_(Integer.MAX_VALUE));
        m_8097_();
    }

    /** defineSynchedData: nothing to define here. */
    protected void m_8097_() {
    }

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {
    }

    /** tick: counts ticks, burns (1 damage a second to living entities), water puts fire out. */
    public void m_8119_() {
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        // Only water at the feet puts fire out. In Minecraft, rain and bubble columns do too.
        if (fireTicks > 0) {
            if (m_20069_()) {
                fireTicks = 0;
            } else {
                if (fireTicks % 20 == 0 && this instanceof LivingEntity) m_6469_(m_269291_().of("on_fire", null, null), 1.0F);
                fireTicks--;
            }
        }
    }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** discard */
    public void m_146870_() {
        removed = true;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removed;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getStringUUID */
    public String m_20149_() {
        return uuid.toString();
    }

    /** Forge: the mod-owned NBT of the entity. */
    @Override
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** getTags */
    public Set<String> m_19880_() {
        return tags;
    }

    /** addTag: false when present or at 1024 tags. */
    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /** getName: the entity type's name. */
    public Component m_7755_() {
        return Component.m_237113_(type == null ? "Entity" : type.displayName());
    }

    /** getDisplayName */
    public Component m_5446_() {
        return m_7755_();
    }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) {
        customNameVisible = visible;
    }

    // ---- position and movement ----

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo(x, y, z): keeps the rotation. */
    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = this.yRot;
        f_19860_ = this.xRot;
    }

    /** teleportTo (same level) */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return motion;
    }

    /** setDeltaMovement(Vec3) */
    public void m_20256_(Vec3 motion) {
        this.motion = motion;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    /** setXRot (clamped to +-90) */
    public void m_146926_(float xRot) {
        // Minecraft's setXRot stores any finite value unclamped. Callers such as moveTo clamp
        // there.
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot % 360.0F));
    }

    /** getViewVector: unit look direction from the rotation. */
    public Vec3 m_20252_(float partialTicks) {
        // partialTicks is ignored. Minecraft blends in the previous-tick rotation by it.
        double p = Math.toRadians(xRot), yw = Math.toRadians(-yRot);
        double c = Math.cos(p);
        return new Vec3(Math.sin(yw) * c, -Math.sin(p), Math.cos(yw) * c);
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** push(Entity): pushed away from the other entity. */
    public void m_7334_(Entity other) {
        // Only this entity moves, and 1/d is not capped at 1. Minecraft pushes both entities
        // apart.
        double dx = x - other.x, dz = z - other.z;
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        dx = dx / d / d * 0.05;
        dz = dz / d / d * 0.05;
        m_20334_(motion.f_82479_ + dx, motion.f_82480_, motion.f_82481_ + dz);
    }

    /** playerTouch: nothing by default. */
    public void m_6123_(Player player) {
    }

    // ---- size ----

    /** getBoundingBox */
    public AABB m_20191_() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    /** getBbHeight */
    public float m_20206_() {
        return height;
    }

    /** getEyeHeight */
    public float m_20192_() {
        return height * 0.85F;
    }

    /** getEyeY */
    public double m_20188_() {
        return y + m_20192_();
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- pose ----

    /** setPose */
    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    /** isCrouching */
    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    // ---- water, air, fire ----

    /** isInWater: the block at the feet is water. */
    public boolean m_20069_() {
        // Only the water block counts. Minecraft tests the water fluid, so waterlogged blocks
        // count too.
        return level != null && level.m_8055_(m_20183_()).m_60713_(Blocks.f_49990_);
    }

    /** isUnderWater: the block at the eyes is water. */
    public boolean m_5842_() {
        BlockPos eyes = new BlockPos((int) Math.floor(x), (int) Math.floor(m_20188_()), (int) Math.floor(z));
        return level != null && level.m_8055_(eyes).m_60713_(Blocks.f_49990_);
    }

    /** getAirSupply */
    public int m_20146_() {
        return air;
    }

    /** setAirSupply */
    public void m_20301_(int air) {
        this.air = air;
    }

    /** getMaxAirSupply */
    public int m_6062_() {
        return 300;
    }

    /** getRemainingFireTicks */
    public int m_20094_() {
        return fireTicks;
    }

    /** setRemainingFireTicks */
    public void m_7311_(int ticks) {
        fireTicks = ticks;
    }

    /** setSecondsOnFire: never shortens a longer burn. */
    public void m_20254_(int seconds) {
        // Fire Protection armour does not shorten the burn, unlike Minecraft for living entities.
        int ticks = seconds * 20;
        if (fireTicks < ticks) fireTicks = ticks;
    }

    /** isOnFire */
    public boolean m_6060_() {
        return fireTicks > 0;
    }

    // ---- sounds, drops, commands ----

    /** playSound at the entity (heard by everyone). */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always NEUTRAL. Minecraft uses the entity's own sound source and plays nothing for a
        // silent entity.
        level.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /** spawnAtLocation: drops the stack as an item entity (null for an empty stack or on the client). */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32010_(10);
        level.m_7967_(item);
        return item;
    }

    /** createCommandSourceStack: a source at the entity (its level, position and permission). */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this);
    }

    // ---- saving ----

    /** saveWithoutId: position, motion, rotation, air, fire, flags, UUID, tags, Forge data and the subclass data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Minecraft saves Pos, Motion and Rotation as lists, so tags from real saves do not load
        // here.
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", motion.f_82479_);
        tag.m_128347_("MotionY", motion.f_82480_);
        tag.m_128347_("MotionZ", motion.f_82481_);
        tag.m_128347_("YRot", yRot);
        tag.m_128347_("XRot", xRot);
        tag.m_128405_("Air", air);
        tag.m_128405_("Fire", fireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("CustomNameVisible", customNameVisible);
        tag.m_128362_("UUID", uuid);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** load: reads back what saveWithoutId wrote (keys present only). */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("PosX")) m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        if (tag.m_128441_("MotionX")) m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        if (tag.m_128441_("YRot")) m_146922_((float) tag.m_128459_("YRot"));
        if (tag.m_128441_("XRot")) m_146926_((float) tag.m_128459_("XRot"));
        if (tag.m_128441_("Air")) air = tag.m_128451_("Air");
        if (tag.m_128441_("Fire")) fireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("OnGround")) onGround = tag.m_128471_("OnGround");
        if (tag.m_128441_("NoGravity")) noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("CustomNameVisible")) customNameVisible = tag.m_128471_("CustomNameVisible");
        if (tag.m_128441_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("Tags")) {
            tags.clear();
            ListTag list = tag.m_128437_("Tags", 8);
            for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        }
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
