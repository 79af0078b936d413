// Stand-in for net.minecraft.world.entity.EntityType: a kind of entity, made through its factory; the vanilla types the mod names register with their ids.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    /** ENDER_PEARL */
    public static final EntityType<ThrownEnderpearl> f_20484_ = vanilla("ender_pearl", ThrownEnderpearl::new, 0.25F, 0.25F);
    /** TRIDENT */
    public static final EntityType<ThrownTrident> f_20487_ = vanilla("trident", ThrownTrident::new, 0.5F, 0.5F);
    /** RAVAGER */
    public static final EntityType<Ravager> f_20518_ = vanilla("ravager", Ravager::new, 1.95F, 2.2F);
    /** SILVERFISH */
    public static final EntityType<Silverfish> f_20523_ = vanilla("silverfish", Silverfish::new, 0.4F, 0.3F);
    /** DOLPHIN */
    public static final EntityType<Dolphin> f_20559_ = vanilla("dolphin", Dolphin::new, 0.9F, 0.6F);
    /** ENDERMAN */
    public static final EntityType<EnderMan> f_20566_ = vanilla("enderman", EnderMan::new, 0.6F, 2.9F);
    /** ENDERMITE */
    public static final EntityType<Endermite> f_20567_ = vanilla("endermite", Endermite::new, 0.4F, 0.3F);
    /** WARDEN */
    public static final EntityType<Warden> f_217015_ = vanilla("warden", Warden::new, 0.9F, 2.9F);
    /** TEXT_DISPLAY */
    public static final EntityType<Display.TextDisplay> f_268607_ = vanilla("text_display", Display.TextDisplay::new, 0.0F, 0.0F);
    /** Plain internal: the item entity type (minecraft:item). */
    public static final EntityType<ItemEntity> ITEM_TYPE = vanilla("item", ItemEntity::new, 0.25F, 0.25F);
    /** Plain internal: the shulker bullet type (minecraft:shulker_bullet). */
    public static final EntityType<ShulkerBullet> BULLET_TYPE = vanilla("shulker_bullet", ShulkerBullet::new, 0.3125F, 0.3125F);
    /** Plain internal: the player type (minecraft:player); players are not made through a factory. */
    public static final EntityType<Player> PLAYER_TYPE = vanilla("player", null, 0.6F, 1.8F);

    public final EntityFactory<T> factory;
    public final MobCategory category;
    public final float width, height;
    public final int trackingRange, updateInterval;
    /** The id given to Builder.build (for vanilla types their path). */
    public final String name;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, int trackingRange, int updateInterval, String name) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
        this.name = name;
    }

    private static <T extends Entity> EntityType<T> vanilla(String path, EntityFactory<T> factory, float w, float h) {
        // Every type gets MISC, range 5 and interval 3. In Minecraft, monsters and the dolphin
        // have other categories, and ranges vary per type.
        EntityType<T> type = new EntityType<>(factory, MobCategory.MISC, w, h, 5, 3, path);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }

    /** create: a new entity of this type, not yet added to the level (null when the type has no factory). */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** EntityTypeTest: the entity when it is of this type. */
    @Override
    @SuppressWarnings("unchecked")
    public T tryCast(Entity entity) {
        return entity != null && entity.type == this ? (T) entity : null;
    }

    /** Plain internal: registry id, else the build name. */
    public String id() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null ? key.toString() : name;
    }

    /** Plain internal: readable name from the id path ("ender_pearl" gives "Ender Pearl"). */
    public String displayName() {
        // Minecraft names a type by its translation key. This readable form is the stub's own.
        String path = id();
        path = path.substring(path.indexOf(':') + 1);
        StringBuilder out = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return "EntityType[" + id() + "]";
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int chunks) {
            this.trackingRange = chunks;
            return this;
        }

        /** updateInterval */
        public Builder<T> m_20717_(int ticks) {
            this.updateInterval = ticks;
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, trackingRange, updateInterval, id);
        }
    }
}
