/*
 * Replaces the vanilla health and armor HUD with custom heart textures while the local player has
 * one of the effects listed in getHeartTextureByPriority, and hides several HUD overlays under two
 * hallucinogen effects. Every overlay Pre event reaches renderCustomHealth, which updates static
 * health-tracking state, asks getHeartTextureByPriority for the winning texture and, if there is
 * one, cancels the vanilla health or armor overlay and draws its own. clientTick advances the
 * shared tickCount that times the blink and shake after a health change, while lastHealthTimeMs
 * lets the displayed health lag the real value by over a second. onRenderGuiOverlay runs at a
 * higher priority than renderCustomHealth and cancels six overlays for the two hallucinogen
 * effects.
 */
package com.fenvarel.client;

import com.fenvarel.effect.ModEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class PoisonClientEvents {

    /**
     * Pairs a heart texture with a priority; getHeartTextureByPriority picks the texture of the
     * active entry with the largest priority. The texture must follow the layout
     * renderCustomHealth reads from a 32-by-32 sheet: full and half hearts in the first row (the
     * hardcore pair 9 pixels lower), and the container pair at v=18.
     */
    private static class EffectTexture {
        final String effectName;
        final int priority;
        final ResourceLocation texture;

        EffectTexture(String effectName, int priority, ResourceLocation texture) {
            this.effectName = effectName;
            this.priority = priority;
            this.texture = texture;
        }
    }

    /**
     * Priorities run from 11 down to 0. Several entries share a value, such as the five at 10, so
     * equal-priority effects are settled by the order of checks in getHeartTextureByPriority, not
     * by the order of these declarations.
     */
    private static final EffectTexture HALLUCINOGEN_NEUROTOXIN_HEARTS_EFFECT =
            new EffectTexture("HALLUCINOGEN_NEUROTOXIN", 11,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/hallucinogen_neurotoxin_heart.png"));

    private static final EffectTexture CONCENTRATED_HALLUCINOGEN_TOXIN_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_HALLUCINOGEN_TOXIN", 10,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_hallucinogen_toxin_heart.png"));

    private static final EffectTexture HALLUCINOGEN_POISON_HEARTS_EFFECT =
            new EffectTexture("HALLUCINOGEN_POISON", 6,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/hallucinogen_poison_heart.png"));

    private static final EffectTexture CONCENTRATED_HALLUCINOGEN_POISON_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_HALLUCINOGEN_POISON", 5,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_hallucinogen_poison_heart.png"));

    private static final EffectTexture HALLUCINOGEN_TOXIN_HEARTS_EFFECT =
            new EffectTexture("HALLUCINOGEN_TOXIN", 5,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/hallucinogen_toxin_heart.png"));

    private static final EffectTexture ABSOLUTE_ASCENSION_HEARTS_EFFECT =
            new EffectTexture("ABSOLUTE_ASCENSION_POISON", 10,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/absolute_ascension_heart.png"));

    private static final EffectTexture PURE_ASCENSION_HEARTS_EFFECT =
            new EffectTexture("PURE_ASCENSION_POISON", 10,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/pure_ascension_heart.png"));

    private static final EffectTexture CONCENTRATED_ASCENSION_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_ASCENSION_POISON", 10,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_ascension_heart.png"));

    private static final EffectTexture COMPOSED_ASCENSION_HEARTS_EFFECT =
            new EffectTexture("COMPOSED_ASCENSION_POISON", 10,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/composed_ascension_heart.png"));

    private static final EffectTexture ASCENSION_HEARTS_EFFECT =
            new EffectTexture("ASCENSION_POISON", 10,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/ascension_heart.png"));

    private static final EffectTexture WITHER_POISON_HEARTS_EFFECT =
            new EffectTexture("WITHER_POISON", 4,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/wither_poison_heart.png"));

    private static final EffectTexture CONCENTRATED_WITHER_POISON_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_WITHER_POISON", 4,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_wither_poison_heart.png"));

    private static final EffectTexture COMPOSED_WITHER_POISON_HEARTS_EFFECT =
            new EffectTexture("COMPOSED_WITHER_POISON", 4,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/composed_wither_poison_heart.png"));

    private static final EffectTexture WITHER_TOXIN_HEARTS_EFFECT =
            new EffectTexture("WITHER_TOXIN", 4,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/wither_toxin_heart.png"));

    private static final EffectTexture CONCENTRATED_WITHER_TOXIN_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_WITHER_TOXIN", 4,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_wither_toxin_heart.png"));
    /**
     * Anticoagulant toxins sit at 3, one step above anticoagulant poisons at 2, so the toxin
     * texture wins when a player has one of each.
     */
    private static final EffectTexture ANTICOAGULANT_TOXIN_EFFECT =
            new EffectTexture("ANTICOAGULANT_TOXIN", 3,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/anticoagulant_toxin_heart.png"));

    private static final EffectTexture CONCENTRATED_ANTICOAGULANT_TOXIN_EFFECT =
            new EffectTexture("CONCENTRATED_ANTICOAGULANT_TOXIN", 3,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_anticoagulant_toxin_heart.png"));
    private static final EffectTexture INFERNAL_POISON_HEARTS_EFFECT =
            new EffectTexture("INFERNAL_POISON", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/infernal_poison_heart.png"));
    private static final EffectTexture CONCENTRATED_INFERNAL_POISON_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_INFERNAL_POISON", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_infernal_poison_heart.png"));

    private static final EffectTexture COMPOSED_INFERNAL_POISON_HEARTS_EFFECT =
            new EffectTexture("COMPOSED_INFERNAL_POISON", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/composed_infernal_poison_heart.png"));
    private static final EffectTexture INFERNAL_TOXIN_HEARTS_EFFECT =
            new EffectTexture("INFERNAL_TOXIN", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/infernal_toxin_heart.png"));
    private static final EffectTexture CONCENTRATED_INFERNAL_TOXIN_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_INFERNAL_TOXIN", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_infernal_toxin_heart.png"));
    private static final EffectTexture SKULK_CORRUPTION_POISON_HEARTS_EFFECT =
            new EffectTexture("SKULK_CORRUPTION_POISON", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/skulk_corruption_poison_heart.png"));
    private static final EffectTexture CONCENTRATED_SKULK_CORRUPTION_POISON_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_SKULK_CORRUPTION_POISON", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_skulk_corruption_poison_heart.png"));
    private static final EffectTexture COMPOSED_SKULK_CORRUPTION_POISON_HEARTS_EFFECT =
            new EffectTexture("COMPOSED_SKULK_CORRUPTION_POISON", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/composed_skulk_corruption_poison_heart.png"));
    private static final EffectTexture SKULK_CORRUPTION_TOXIN_HEARTS_EFFECT =
            new EffectTexture("SKULK_CORRUPTION_TOXIN", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/skulk_corruption_toxin_heart.png"));
    private static final EffectTexture CONCENTRATED_SKULK_CORRUPTION_TOXIN_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_SKULK_CORRUPTION_TOXIN", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_skulk_corruption_toxin_heart.png"));
    private static final EffectTexture ANTICOAGULANT_POISON_EFFECT =
            new EffectTexture("ANTICOAGULANT_POISON", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/anticoagulant_poison_heart.png"));

    private static final EffectTexture CONCENTRATED_ANTICOAGULANT_POISON_EFFECT =
            new EffectTexture("CONCENTRATED_ANTICOAGULANT_POISON", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_anticoagulant_poison_heart.png"));
    private static final EffectTexture COMPOSED_ANTICOAGULANT_POISON_EFFECT =
            new EffectTexture("COMPOSED_ANTICOAGULANT_POISON", 2,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/composed_anticoagulant_poison_heart.png"));
    private static final EffectTexture PARALYZING_POISON_HEARTS_EFFECT =
            new EffectTexture("PARALYZING_POISON", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/paralyzing_poison_heart.png"));

    private static final EffectTexture CONCENTRATED_PARALYZING_POISON_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_PARALYZING_POISON", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_paralyzing_poison_heart.png"));
    private static final EffectTexture PARALYZING_TOXINE_HEARTS_EFFECT =
            new EffectTexture("PARALYZING_TOXINE", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/paralyzing_toxine_heart.png"));
    private static final EffectTexture CONCENTRATED_PARALYZING_TOXIN_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_PARALYZING_TOXIN", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_paralyzing_toxin_heart.png"));
    private static final EffectTexture PARALYZING_NEUROTOXIN_HEARTS_EFFECT =
            new EffectTexture("PARALYZING_NEUROTOXIN", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/paralyzing_neurotoxin_heart.png"));
    private static final EffectTexture ENDER_POISON_HEARTS_EFFECT =
            new EffectTexture("ENDER_POISON", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/ender_poison_heart.png"));
    private static final EffectTexture CONCENTRATED_ENDER_POISON_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_ENDER_POISON", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_ender_poison_heart.png"));
    private static final EffectTexture COMPOSED_ENDER_POISON_HEARTS_EFFECT =
            new EffectTexture("COMPOSED_ENDER_POISON", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/composed_ender_poison_heart.png"));
    private static final EffectTexture ENDER_TOXIN_HEARTS_EFFECT =
            new EffectTexture("ENDER_TOXIN", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/ender_toxin_heart.png"));

    private static final EffectTexture CONCENTRATED_ENDER_TOXIN_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_ENDER_TOXIN", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_ender_toxin_heart.png"));
    private static final EffectTexture OCEANIC_POISON_HEARTS_EFFECT =
            new EffectTexture("OCEANIC_POISON", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/oceanic_poison_heart.png"));
    private static final EffectTexture CONCENTRATED_OCEANIC_POISON_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_OCEANIC_POISON", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_oceanic_poison_heart.png"));
    private static final EffectTexture COMPOSED_OCEANIC_POISON_HEARTS_EFFECT =
            new EffectTexture("COMPOSED_OCEANIC_POISON", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/composed_oceanic_poison_heart.png"));

    private static final EffectTexture OCEANIC_TOXIN_HEARTS_EFFECT =
            new EffectTexture("OCEANIC_TOXIN", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/oceanic_toxin_heart.png"));
    private static final EffectTexture CONCENTRATED_OCEANIC_TOXIN_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_OCEANIC_TOXIN", 1,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_oceanic_toxin_heart.png"));

    /**
     * The four generic concentrated and composed effects have priority 0. A higher entry never has
     * to replace them, so their texture shows only when no other listed effect is active.
     */
    private static final EffectTexture CONCENTRATED_POISON_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_POISON", 0,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_poison_heart_alt.png"));

    private static final EffectTexture COMPOSED_POISON_HEARTS_EFFECT =
            new EffectTexture("COMPOSED_POISON", 0,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/composed_poison_heart_alt.png"));

    private static final EffectTexture CONCENTRATED_TOXIN_HEARTS_EFFECT =
            new EffectTexture("CONCENTRATED_TOXIN", 0,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/concentrated_toxin_heart_alt.png"));
    private static final EffectTexture COMPOSED_TOXIN_HEARTS_EFFECT =
            new EffectTexture("COMPOSED_TOXIN", 0,
                    ResourceLocation.fromNamespaceAndPath("fenvarel",
                            "textures/gui/composed_toxin_heart_alt.png"));

    /**
     * Icon sheet from the minecraft namespace. Only the armor branch draws from it; hearts always
     * come from the effect texture.
     */
    private static final ResourceLocation GUI_ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");
    private static float lastDebugHealth = 0f;
    private static int tickCount = 0;
    /**
     * Integer health from the previous overlay event, compared with the current value to detect a
     * loss or a gain. The -1 sentinel tells renderCustomHealth that it has not yet run.
     */
    private static int lastHealthInt = -1;
    private static int lastAbsorptionInt = -1;
    /**
     * Lagging copies of health and absorption, synced to the current values only after more than
     * 1000 ms pass with no new sync. They hold the value from before a drop, so the code can tell
     * which hearts were just lost and shake them.
     */
    private static int displayHealthInt = -1;
    private static int displayAbsorptionInt = -1;
    /**
     * Wall-clock time of the last detected change or display sync. The 1000 ms check in
     * renderCustomHealth measures from here.
     */
    private static long lastHealthTimeMs = 0L;
    /**
     * tickCount value at which the current blink ends. Blinking and shaking happen only while this
     * is greater than tickCount, so the default 0 means no blink.
     */
    private static int healthBlinkTimeTicks = 0;

    /**
     * Runs only in the END phase so tickCount rises once per client tick, not twice. The blink
     * parity and the alternating shake offsets all depend on this steady step.
     */
    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        tickCount++;
    }

    /**
     * Collects every listed effect for which player.m_21023_ returns true, then returns the
     * texture of the entry with the highest priority. It builds a new list on each call, and
     * renderCustomHealth calls it on every overlay event. For example, HALLUCINOGEN_POISON (6)
     * together with WITHER_POISON (4) gives the hallucinogen poison texture. ABSOLUTE_ASCENSION
     * and PURE_ASCENSION, both 10, give the absolute one because it is checked first.
     * CONCENTRATED_HALLUCINOGEN_TOXIN, also 10 but checked earlier, beats both of them.
     */
    private static ResourceLocation getHeartTextureByPriority(Player player) {
        List<EffectTexture> activeEffects = new ArrayList<>();

        if (player.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) {
            activeEffects.add(HALLUCINOGEN_NEUROTOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) {
            activeEffects.add(CONCENTRATED_HALLUCINOGEN_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.HALLUCINOGEN_POISON.get())) {
            activeEffects.add(HALLUCINOGEN_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get())) {
            activeEffects.add(CONCENTRATED_HALLUCINOGEN_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) {
            activeEffects.add(HALLUCINOGEN_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.ABSOLUTE_ASCENSION.get())) {
            activeEffects.add(ABSOLUTE_ASCENSION_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.PURE_ASCENSION.get())) {
            activeEffects.add(PURE_ASCENSION_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_ASCENSION.get())) {
            activeEffects.add(CONCENTRATED_ASCENSION_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.COMPOSED_ASCENSION.get())) {
            activeEffects.add(COMPOSED_ASCENSION_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.ASCENSION.get())) {
            activeEffects.add(ASCENSION_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_WITHER_TOXIN.get())) {
            activeEffects.add(CONCENTRATED_WITHER_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.WITHER_TOXIN.get())) {
            activeEffects.add(WITHER_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.COMPOSED_WITHER_POISON.get())) {
            activeEffects.add(COMPOSED_WITHER_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_WITHER_POISON.get())) {
            activeEffects.add(CONCENTRATED_WITHER_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.WITHER_POISON.get())) {
            activeEffects.add(WITHER_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get())) {
            activeEffects.add(CONCENTRATED_ANTICOAGULANT_TOXIN_EFFECT);
        }
        if (player.m_21023_(ModEffects.ANTICOAGULANT_TOXIN.get())) {
            activeEffects.add(ANTICOAGULANT_TOXIN_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_INFERNAL_TOXIN.get())) {
            activeEffects.add(CONCENTRATED_INFERNAL_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.INFERNAL_TOXIN.get())) {
            activeEffects.add(INFERNAL_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.COMPOSED_INFERNAL_POISON.get())) {
            activeEffects.add(COMPOSED_INFERNAL_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_INFERNAL_POISON.get())) {
            activeEffects.add(CONCENTRATED_INFERNAL_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.INFERNAL_POISON.get())) {
            activeEffects.add(INFERNAL_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get())) {
            activeEffects.add(CONCENTRATED_SKULK_CORRUPTION_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.SKULK_CORRUPTION_TOXIN.get())) {
            activeEffects.add(SKULK_CORRUPTION_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get())) {
            activeEffects.add(COMPOSED_SKULK_CORRUPTION_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get())) {
            activeEffects.add(CONCENTRATED_SKULK_CORRUPTION_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.SKULK_CORRUPTION_POISON.get())) {
            activeEffects.add(SKULK_CORRUPTION_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get())) {
            activeEffects.add(COMPOSED_ANTICOAGULANT_POISON_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get())) {
            activeEffects.add(CONCENTRATED_ANTICOAGULANT_POISON_EFFECT);
        }
        if (player.m_21023_(ModEffects.ANTICOAGULANT_POISON.get())) {
            activeEffects.add(ANTICOAGULANT_POISON_EFFECT);
        }
        if (player.m_21023_(ModEffects.PARALYZING_NEUROTOXIN.get())) {
            activeEffects.add(PARALYZING_NEUROTOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get())) {
            activeEffects.add(CONCENTRATED_PARALYZING_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.PARALYZING_TOXINE.get())) {
            activeEffects.add(PARALYZING_TOXINE_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_PARALYZING_POISON.get())) {
            activeEffects.add(CONCENTRATED_PARALYZING_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.PARALYZING_POISON.get())) {
            activeEffects.add(PARALYZING_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_ENDER_TOXIN.get())) {
            activeEffects.add(CONCENTRATED_ENDER_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.ENDER_TOXIN.get())) {
            activeEffects.add(ENDER_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.COMPOSED_ENDER_POISON.get())) {
            activeEffects.add(COMPOSED_ENDER_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_ENDER_POISON.get())) {
            activeEffects.add(CONCENTRATED_ENDER_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.ENDER_POISON.get())) {
            activeEffects.add(ENDER_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get())) {
            activeEffects.add(CONCENTRATED_OCEANIC_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.OCEANIC_TOXIN.get())) {
            activeEffects.add(OCEANIC_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get())) {
            activeEffects.add(COMPOSED_OCEANIC_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get())) {
            activeEffects.add(CONCENTRATED_OCEANIC_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.OCEANIC_POISON.get())) {
            activeEffects.add(OCEANIC_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.COMPOSED_TOXIN.get())) {
            activeEffects.add(COMPOSED_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_TOXIN.get())) {
            activeEffects.add(CONCENTRATED_TOXIN_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.COMPOSED_POISON.get())) {
            activeEffects.add(COMPOSED_POISON_HEARTS_EFFECT);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_POISON.get())) {
            activeEffects.add(CONCENTRATED_POISON_HEARTS_EFFECT);
        }

        // A null result means no listed effect is active. renderCustomHealth then returns without
        // cancelling anything, so the vanilla health and armor bars draw as usual.
        if (activeEffects.isEmpty()) return null;

        // On equal priority the first match in the order above wins
        EffectTexture highestPriority = activeEffects.get(0);
        // A strict greater-than is what keeps the earliest match on a tie. Changing it to
        // greater-or-equal would make the last-checked effect win among equals.
        for (EffectTexture effect : activeEffects) {
            if (effect.priority > highestPriority.priority) {
                highestPriority = effect;
            }
        }
        return highestPriority.texture;
    }

    /**
     * This handler takes every overlay Pre event, not only the health one, so the tracking below
     * updates several times per frame. LOWEST priority makes it run after onRenderGuiOverlay.
     * Forge does not pass events that are already cancelled to a handler without receiveCanceled,
     * so overlays cancelled there are never redrawn here.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void renderCustomHealth(RenderGuiOverlayEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        // No local player, for example on the title screen, means nothing to track or draw.
        if (player == null) return;


        // HealthMonitor.updateMaxHealth runs on every overlay event with a player present, before
        // the game-mode filter below, so it still runs in creative and spectator.
        HealthMonitor.updateMaxHealth();


        GameType gameType = minecraft.f_91072_.m_105295_();
        // Only survival and adventure show a health bar, so other modes return before any state
        // changes. In those modes the vanilla overlays stay untouched.
        if (gameType != GameType.SURVIVAL && gameType != GameType.ADVENTURE) return;

        float maxHealth = player.m_21233_();
        float health = player.m_21223_();
        float absorptionHealth = player.m_6103_();

        // Health and absorption are reduced to integers through Mth.m_14167_ before comparison.
        // Changes that leave these integers the same trigger no blink.
        int currentHealthInt = Mth.m_14167_(health);
        int currentAbsorptionInt = Mth.m_14167_(absorptionHealth);
        long now = System.currentTimeMillis();


        // On the first call the sentinel -1 is replaced by the current values. Without this, the
        // first frame would look like a gain from -1 and start a blink.
        if (lastHealthInt < 0) {
            lastHealthInt = currentHealthInt;
            displayHealthInt = currentHealthInt;
            lastAbsorptionInt = currentAbsorptionInt;
            displayAbsorptionInt = currentAbsorptionInt;
            lastHealthTimeMs = now;
        }


        // Damage blinks longer than healing; both only while the player is invulnerable after a hit
        if ((currentHealthInt < lastHealthInt || currentAbsorptionInt < lastAbsorptionInt) && player.f_19802_ > 0) {
            lastHealthTimeMs = now;
            healthBlinkTimeTicks = tickCount + 20;
        } else if ((currentHealthInt > lastHealthInt || currentAbsorptionInt > lastAbsorptionInt) && player.f_19802_ > 0) {
            lastHealthTimeMs = now;
            healthBlinkTimeTicks = tickCount + 10;
        }


        // Once more than 1000 ms have passed since the last change or sync, the lagging display
        // values catch up. Each new change resets lastHealthTimeMs above, so a run of hits keeps
        // the old display value until health holds still. For example, a hit at t=0 keeps
        // displayHealthInt at the old value until the first event after t=1000.
        if (now - lastHealthTimeMs > 1000L) {
            displayHealthInt = currentHealthInt;
            displayAbsorptionInt = currentAbsorptionInt;
            lastHealthTimeMs = now;
        }


        // The previous values must be stored only after both comparisons above, or a change would
        // be compared with itself and never detected.
        lastHealthInt = currentHealthInt;
        lastAbsorptionInt = currentAbsorptionInt;

        // Blinks in three-tick phases while the blink is running. With 20 ticks left, 20/3=6 is
        // even (no highlight). At 17 to 15 left, 5 is odd (highlight). At 2 to 0 left, 0 is even,
        // so the last phase is never highlighted.
        boolean blinkFlag = (healthBlinkTimeTicks > tickCount) && (((healthBlinkTimeTicks - tickCount) / 3) % 2 == 1);


        float healthHearts = health / 2f;
        float absorptionHearts = absorptionHealth / 2f;
        // The bar is as wide as the largest of max health, lagging display health and current
        // health (each halved), so hearts above a reduced maximum stay visible until the display
        // catches up. For example, maxHealth 20 with displayHealthInt 24 gives 12 hearts.
        float maxHeartsValue = Math.max(maxHealth / 2f, Math.max(displayHealthInt / 2f, currentHealthInt / 2f));
        // Absorption hearts are added after the health hearts and the sum is rounded up. For
        // example, maxHealth 20 plus absorption 5 gives ceil(10 + 2.5) = 13 hearts.
        int totalHearts = (int) Math.ceil(maxHeartsValue + absorptionHearts);

        if (Math.abs(health - lastDebugHealth) > 0.01f) {
        }


        ResourceLocation heartTexture = getHeartTextureByPriority(player);
        // Nothing is drawn without an active listed effect. Because this return comes before both
        // overlay branches, the armor bar is also replaced only while such an effect is active.
        if (heartTexture == null) return;


        // Cancelling replaces the vanilla health overlay entirely, so every heart, container and
        // absorption heart is drawn below.
        if (VanillaGuiOverlay.PLAYER_HEALTH.type() == event.getOverlay()) {
            event.setCanceled(true);
            GuiGraphics gg = event.getGuiGraphics();


            // At least one heart is always laid out, so heartRows is never zero even when
            // totalHearts rounds to 0.
            final int hearts = Math.max(1, totalHearts);
            final int heartSpacing = 8;
            final int heartsPerRow = 10;
            // Ceiling division into rows of ten. For example, 13 hearts give (13 + 9) / 10 = 2
            // rows.
            final int heartRows = (hearts + heartsPerRow - 1) / heartsPerRow;


            int spriteHeight = 10;
            // Rows move closer together as more are added: 1 row gives 11 pixels, 2 rows give 10,
            // and 11 or more rows clamp to 1 pixel so rows never share a y position.
            int baseSpacing = spriteHeight + 2 - heartRows;
            int rowSpacing = Math.max(baseSpacing, 1);

            final int sw = minecraft.m_91268_().m_85445_();
            final int sh = minecraft.m_91268_().m_85446_();
            // With ten hearts 8 pixels apart this becomes sw/2 - 91, the left edge of the bar. The
            // armor branch recomputes the same value, so the two must change together.
            final int startX = sw / 2 - heartsPerRow * heartSpacing / 2 - 46 - 5;
            final int baseY = sh - 39;


            // The whole bar jitters by one pixel, up on even ticks and down on odd, while a blink
            // runs and the real health or absorption is still below the lagging display value,
            // meaning after a loss but not after a gain.
            int globalShake = 0;
            if (healthBlinkTimeTicks > tickCount && (currentHealthInt < displayHealthInt || currentAbsorptionInt < displayAbsorptionInt)) {
                globalShake = (tickCount % 2 == 0) ? -1 : 1;
            }


            float maxHealthHearts = maxHealth / 2f;

            // Rows are drawn from the top row down to row 0 at baseY, so higher rows appear above
            // lower ones. Index 0 is the bottom-left heart.
            for (int row = heartRows - 1; row >= 0; row--) {
                int rowY = baseY - row * rowSpacing;
                for (int col = 0; col < heartsPerRow; col++) {
                    // When the last row is partly filled, the break stops at the final heart. For
                    // example, 13 hearts draw 3 in the top row.
                    int heartIndex = row * heartsPerRow + col;
                    if (heartIndex >= hearts) break;

                    final int heartX = startX + col * heartSpacing;
                    final int heartY = rowY;


                    float heartStartValue = heartIndex;
                    // A heart also shakes on its own when its index is at or past half the lagging
                    // health, or past the maximum health hearts plus half the lagging absorption,
                    // while a blink runs after a drop. For example, displayHealthInt 20 makes the
                    // threshold 10, so only indexes from 10 up qualify through the health test.
                    boolean shouldShake = healthBlinkTimeTicks > tickCount && (
                            ((currentHealthInt < displayHealthInt && heartStartValue >= displayHealthInt / 2f) ||
                                    (currentAbsorptionInt < displayAbsorptionInt && heartStartValue >= maxHealthHearts + displayAbsorptionInt / 2f))
                    );
                    // Adding heartIndex to the tick makes neighbouring hearts move in opposite
                    // directions. Added to globalShake, this gives each heart an offset between -2
                    // and +2 pixels.
                    int localShake = shouldShake ? (((tickCount + heartIndex) % 2 == 0) ? -1 : 1) : 0;

                    int finalY = heartY + globalShake + localShake;



                    // Heart container, highlighted variant while blinking
                    if (blinkFlag) {
                        gg.m_280163_(heartTexture, heartX, finalY, 9.0F, 18.0F, 9, 9, 32, 32);
                    } else {
                        gg.m_280163_(heartTexture, heartX, finalY, 0.0F, 18.0F, 9, 9, 32, 32);
                    }


                    // The first maxHealthHearts indexes show health and the rest show absorption.
                    // For example, health 15 gives 7.5 hearts: index 7 has 0.5 left (a half heart)
                    // and index 8 has -0.5 (only the container). With maxHealthHearts 10 and
                    // absorption 4, index 10 has 2 and index 11 has 1 (both full), and index 12
                    // has 0.
                    float heartValue;
                    if (heartIndex < maxHealthHearts) {
                        heartValue = healthHearts - heartIndex;
                    } else {
                        heartValue = absorptionHearts - (heartIndex - maxHealthHearts);
                    }


                    // Worked out again for every heart. The hardcore flag moves the full and half
                    // sprites 9 pixels down the sheet, and the container row at v=18 does not
                    // change.
                    boolean hardcore = minecraft.f_91073_ != null && minecraft.f_91073_.m_6106_().m_5466_();
                    int vBase = hardcore ? 9 : 0;


                    // Full heart at u=0, half heart at u=9
                    if (heartValue >= 1.0f) {
                        gg.m_280163_(heartTexture, heartX, finalY, 0.0F, vBase, 9, 9, 32, 32);
                    } else if (heartValue >= 0.5f) {
                        gg.m_280163_(heartTexture, heartX, finalY, 9.0F, vBase, 9, 9, 32, 32);
                    }
                }
            }
        }

        // Cancelled separately from health because vanilla places armor over one row of hearts.
        // Here it is moved above however many custom rows were drawn.
        if (VanillaGuiOverlay.ARMOR_LEVEL.type() == event.getOverlay()) {
            event.setCanceled(true);
            GuiGraphics gg = event.getGuiGraphics();


            int armor = player.m_21230_();
            // One icon for every two armor points, rounded up. For example, armor 7 gives 4 icons:
            // the first three full (7 > 1, 3, 5) and the fourth half (7 > 6 but not > 7).
            int armorRows = (armor + 1) / 2;


            final int hearts = Math.max(1, totalHearts);
            final int heartSpacing = 8;
            final int heartsPerRow = 10;
            final int heartRows = (hearts + heartsPerRow - 1) / heartsPerRow;

            int spriteHeight = 10;
            int baseSpacing = spriteHeight + 2 - heartRows;
            int rowSpacing = Math.max(baseSpacing, 1);

            final int sw = minecraft.m_91268_().m_85445_();
            final int sh = minecraft.m_91268_().m_85446_();
            final int startX = sw / 2 - heartsPerRow * heartSpacing / 2 - 46 - 5;
            final int baseY = sh - 39;


            // Armor bar sits just above the topmost heart row
            int topHealthRowY = baseY - (heartRows - 1) * rowSpacing;
            // The armor row is drawn 10 pixels above the top heart row, whatever the row spacing,
            // so it rises as absorption adds rows.
            int startY = topHealthRowY - 10;

            for (int i = 0; i < armorRows; i++) {
                int armorX = startX + i * 8;


                // The empty armor icon is drawn under every slot first. Full or half icons are
                // then drawn over it, and slots past the armor value stay empty.
                gg.m_280218_(GUI_ICONS, armorX, startY, 16, 9, 9, 9);

                // Slot i covers armor points 2i+1 and 2i+2. Armor above 2i+1 fills it, and exactly
                // 2i+1 fills half of it.
                if (armor > i * 2 + 1) {

                    gg.m_280218_(GUI_ICONS, armorX, startY, 34, 9, 9, 9);
                } else if (armor > i * 2) {

                    gg.m_280218_(GUI_ICONS, armorX, startY, 25, 9, 9, 9);
                }
            }
        }
    }


    /**
     * Default priority makes this run before renderCustomHealth. When it cancels health or armor,
     * the custom bars are not drawn either, so these two effects hide the whole HUD set below.
     */
    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91074_ == null) return;
        // Only these two effects trigger hiding, whatever priorities the heart textures have.
        // Other overlays still draw as usual.
        if (mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get()) ||
                mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) {
            if (event.getOverlay() == VanillaGuiOverlay.CROSSHAIR.type() ||
                    event.getOverlay() == VanillaGuiOverlay.PLAYER_HEALTH.type() ||
                    event.getOverlay() == VanillaGuiOverlay.ARMOR_LEVEL.type() ||
                    event.getOverlay() == VanillaGuiOverlay.FOOD_LEVEL.type() ||
                    event.getOverlay() == VanillaGuiOverlay.EXPERIENCE_BAR.type() ||
                    event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) {

                // Cancelling a Pre event stops that vanilla overlay from rendering for this frame.
                // The check repeats every frame, so the HUD returns as soon as neither effect is
                // active.
                event.setCanceled(true);
            }
        }
    }
}
