// Stand-in for net.minecraft.world.effect.MobEffect: an effect type with category, colour, attribute modifiers and per-tick hooks.
package net.minecraft.world.effect;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.common.extensions.IForgeMobEffect;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect implements IForgeMobEffect {
    public final MobEffectCategory category;
    public final int color;
    /** Modifiers applied (amount x (amplifier + 1)) while the effect is active. */
    public final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** addAttributeModifier */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), descriptionId(), amount, operation));
        return this;
    }

    /** applyEffectTick: the vanilla effects have no behaviour here. */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** isDurationEffectTick: never for the base effect. */
    public boolean m_6584_(int duration, int amplifier) {
        // Always false here, so no tick hook runs; Minecraft's base method returns true at set
        // intervals for effects such as regeneration and poison.
        return false;
    }

    /** isBeneficial */
    public boolean m_19486_() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    /** getDisplayName: the en_us translation of effect.ns.path from the resources, else the key. */
    public Component m_19482_() {
        // Resolved to fixed en_us text here; Minecraft returns a translatable component.
        return Component.m_237113_(translate(descriptionId()));
    }

    /** Plain internal: "effect.<ns>.<path>" from the registry id. */
    public String descriptionId() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.toString().replace(':', '.');
    }

    /** Plain internal: applies this effect's modifiers for an amplifier (LivingEntity.addEffect). */
    public void applyModifiers(LivingEntity entity, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance inst = entity.m_21051_(e.getKey());
            if (inst == null) continue;
            AttributeModifier m = e.getValue();
            inst.m_22120_(m.id);
            inst.m_22125_(new AttributeModifier(m.id, m.name + " " + amplifier, m.amount * (amplifier + 1), m.operation));
        }
    }

    /** Plain internal: removes this effect's modifiers (effect removed or expired). */
    public void clearModifiers(LivingEntity entity) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance inst = entity.m_21051_(e.getKey());
            if (inst != null) inst.m_22120_(e.getValue().id);
        }
    }

    private static final Map<String, JsonObject> LANG = new HashMap<>();

    static String translate(String key) {
        String[] parts = key.split("\\.");
        if (parts.length < 2) return key;
        JsonObject lang = LANG.computeIfAbsent(parts[1], ns -> {
            try (InputStream in = MobEffect.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json")) {
                return in == null ? new JsonObject() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            } catch (Exception e) {
                return new JsonObject();
            }
        });
        return lang.has(key) ? lang.get(key).getAsString() : key;
    }

    @Override
    public String toString() {
        return descriptionId();
    }
}
