// Stand-in for net.minecraft.world.level.Level: a world: entities, blocks (air by default), seeded random, side flag, dimension; records sounds, particles and explosions.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = key("minecraft:overworld");
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = key("minecraft:the_nether");
    /** END */
    public static final ResourceKey<Level> f_46430_ = key("minecraft:the_end");

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_;

    public final ResourceKey<Level> dimension;
    public final List<Entity> entities = new ArrayList<>();
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** Ids of the sounds played and particles shown, in order. */
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    /** Centres of the explosions. */
    public final List<Vec3> explosions = new ArrayList<>();
    public final LevelData levelData = new LevelData();
    public final RegistryAccess registryAccess = new RegistryAccess();
    /** Build limits: lowest block y and number of block rows. */
    public int minY = -64;
    public int height = 384;
    public long gameTime;
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        // Seeded here so runs repeat; Minecraft's level random is created without a seed.
        this.f_46441_ = RandomSource.of(seed);
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this(dimension, clientSide, dimension.m_135782_().toString().hashCode());
    }

    /** Plain: a dimension key from "ns:path". */
    public static ResourceKey<Level> key(String id) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id));
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getServer: none here; ServerLevel has one. */
    public MinecraftServer m_7654_() {
        return null;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getLevelData */
    public LevelData m_6106_() {
        return levelData;
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return minY;
    }

    /** getMaxBuildHeight (exclusive) */
    public int m_151558_() {
        return minY + height;
    }

    /** hasChunkAt: every chunk is loaded. */
    public boolean m_46805_(BlockPos pos) {
        // Always true here; Minecraft answers false for chunks that are not loaded.
        return true;
    }

    // ---- entities ----

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** getEntitiesOfClass(Class, AABB, Predicate): live entities of the class whose box overlaps. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (!type.isInstance(e) || e.m_213877_() || !e.m_20191_().overlaps(box)) continue;
            T t = type.cast(e);
            if (filter.test(t)) out.add(t);
        }
        return out;
    }

    /** getEntitiesOfClass(Class, AABB) */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    // ---- blocks ----

    private static BlockPos fixed(BlockPos pos) {
        return pos.getClass() == BlockPos.class ? pos : new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /** getBlockState: air where nothing was set. */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(fixed(pos));
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** setBlock: false outside the build height or when nothing changes. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        BlockState old = state.m_60795_() ? blocks.remove(fixed(pos)) : blocks.put(fixed(pos), state);
        return !state.equals(old == null ? Blocks.f_50016_.m_49966_() : old);
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    // ---- sounds, particles, explosions ----

    /** playSound at a position (recorded as the sound's id). */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        ResourceLocation id = ForgeRegistries.SOUND_EVENTS.getKey(sound);
        sounds.add(id != null ? id.toString() : String.valueOf(sound));
    }

    /** playSound at a block */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** addParticle: shown locally (recorded as the particle type's id); a ServerLevel shows nothing. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        particles.add(particleId(particle));
    }

    /** Plain internal: the registry id of a particle's type. */
    public static String particleId(ParticleOptions particle) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(particle.particleType());
        return id != null ? id.toString() : String.valueOf(particle);
    }

    /** explode: recorded; hurts living entities within twice the radius. */
    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        // No blocks are broken, no fire is placed and nothing is knocked back here, unlike
        // Minecraft.
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire);
        explosions.add(explosion.center);
        explosion.hurtEntities();
        return explosion;
    }

    // Stand-in for net.minecraft.world.level.Level$ExplosionInteraction: how an explosion treats blocks.
    public enum ExplosionInteraction {
        /**
         * Only MOB here; Minecraft also has NONE, BLOCK and TNT.
         */
        MOB
    }
}
