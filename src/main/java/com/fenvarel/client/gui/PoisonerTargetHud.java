/*
 * Draws a client-side overlay that lists what PoisonerCombatTracker knows about the last target,
 * shown only while the local player has Hyperfocus and the tracker reports a valid target. The
 * class is subscribed on the mod bus so that registerOverlays can add one shared instance, whose
 * render method is then called each frame. Render reads the cached name and health from the
 * tracker, then stacks text lines downward from a fixed left margin, moving a running y cursor
 * after each line. Sections that need the live entity are skipped once the target object is gone
 * or flagged by m_213877_.
 */
package com.fenvarel.client.gui;

import com.fenvarel.client.PoisonerCombatTracker;
import com.fenvarel.effect.ModEffects;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class PoisonerTargetHud implements IGuiOverlay {

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // Uses registerAboveAll, so this text is drawn over every other overlay, under the id
        // "poisoner_target_hud".
        event.registerAboveAll("poisoner_target_hud", new PoisonerTargetHud());
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        
        // Nothing is drawn when there is no local player or when the flag mc.f_91066_.f_92062_ is
        // set.
        if (player == null || mc.f_91066_.f_92062_) return;

        // Only show if Hyperfocus is active
        if (!player.m_21023_(ModEffects.HYPERFOCUS.get())) {
            return;
        }

        // Only show if we have a valid recent target
        if (!PoisonerCombatTracker.hasValidTarget()) {
            return;
        }

        // The name and health come from values cached by the tracker, so they can still be shown
        // when getLastTarget returns null.
        LivingEntity target = PoisonerCombatTracker.getLastTarget();
        String targetName = PoisonerCombatTracker.getTargetName();
        float targetHealth = PoisonerCombatTracker.getTargetHealth();
        float targetMaxHealth = PoisonerCombatTracker.getTargetMaxHealth();

        int x = 10;
        // The block starts 60 pixels above the vertical centre; with a screen height of 480, the
        // title is drawn at y = 180.
        int y = screenHeight / 2 - 60;
        int lineHeight = 10;

        // Title
        guiGraphics.m_280056_(mc.f_91062_, "§2Target Info", x, y, 0xFFFFFF, true);
        y += lineHeight + 2;

        // Name & Health
        String status = (target != null && !target.m_213877_()) ? "" : " §7(Out of Range)";
        guiGraphics.m_280056_(mc.f_91062_, targetName + status, x, y, 0xFFFFFF, true);
        y += lineHeight;

        // Health text with color coding
        int healthColor = (targetHealth < targetMaxHealth * 0.3) ? 0xFF5555 : 0x55FF55;
        String healthText = String.format("HP: %.1f / %.1f", targetHealth, targetMaxHealth);
        guiGraphics.m_280056_(mc.f_91062_, healthText, x, y, healthColor, true);
        y += lineHeight;

        // Corruption rendering
        if (target != null) {
            // Corruption is looked up by entity id. Players have five levels, indexed 0 to 4, and
            // the header is drawn only when their sum is positive. Each level line appears only
            // when that level is non-zero.
            int entityId = target.m_19879_();
            if (target instanceof Player) {
                int base = PoisonerCombatTracker.getPlayerCorruptionLevel(entityId, 0);
                int conc = PoisonerCombatTracker.getPlayerCorruptionLevel(entityId, 1);
                int comp = PoisonerCombatTracker.getPlayerCorruptionLevel(entityId, 2);
                int tox = PoisonerCombatTracker.getPlayerCorruptionLevel(entityId, 3);
                int fatal = PoisonerCombatTracker.getPlayerCorruptionLevel(entityId, 4);
                
                if (base + conc + comp + tox + fatal > 0) {
                    y += 5;
                    guiGraphics.m_280056_(mc.f_91062_, "§3Skulk Corruption (Player):", x, y, 0xFFFFFF, true);
                    y += lineHeight;
                    if (base > 0) { guiGraphics.m_280056_(mc.f_91062_, "Base: " + base, x, y, 0x00AAAA, true); y += lineHeight; }
                    if (conc > 0) { guiGraphics.m_280056_(mc.f_91062_, "Conc: " + conc, x, y, 0x55FFFF, true); y += lineHeight; }
                    if (comp > 0) { guiGraphics.m_280056_(mc.f_91062_, "Comp: " + comp, x, y, 0xAA00AA, true); y += lineHeight; }
                    if (tox > 0) { guiGraphics.m_280056_(mc.f_91062_, "Toxin: " + tox, x, y, 0x55FF55, true); y += lineHeight; }
                    if (fatal > 0) { guiGraphics.m_280056_(mc.f_91062_, "Fatal: " + fatal, x, y, 0xFF5555, true); y += lineHeight; }
                }
            } else {
                // Other entities have a single corruption value, and that section is skipped when
                // the value is zero or less.
                int corruptionLevel = PoisonerCombatTracker.getMobCorruption(entityId);
                if (corruptionLevel > 0) {
                    y += 5;
                    guiGraphics.m_280056_(mc.f_91062_, "§3Skulk Corruption:", x, y, 0xFFFFFF, true);
                    y += lineHeight;
                    guiGraphics.m_280056_(mc.f_91062_, "§3Value: " + corruptionLevel, x, y, 0xAA00AA, true);
                    y += lineHeight;
                }
            }
        }

        if (target != null && !target.m_213877_()) {
            // Status Effects
            if (target.m_6060_() || target.m_20094_() > 0) {
                // The tick count is divided by 20, so a value of 50 is shown as "Burning: 2.5s".
                float seconds = target.m_20094_() / 20.0f;
                guiGraphics.m_280056_(mc.f_91062_, String.format("Burning: %.1fs", seconds), x, y, 0xFFAA00, true);
                y += lineHeight;
            }
            
            // The air line appears only when m_20146_ is below m_6062_, so a full value draws
            // nothing.
            if (target.m_20146_() < target.m_6062_()) {
                guiGraphics.m_280056_(mc.f_91062_, String.format("Air: %d/%d", target.m_20146_(), target.m_6062_()), x, y, 0x55FFFF, true);
                y += lineHeight;
            }

            // Potion Effects
            Collection<MobEffectInstance> effects = target.m_21220_();
            if (!effects.isEmpty()) {
                guiGraphics.m_280056_(mc.f_91062_, "§7Effects:", x, y, 0xFFFFFF, true);
                y += lineHeight;
                
                for (MobEffectInstance effect : effects) {
                    Component name = effect.m_19544_().m_19482_();
                    String durationStr = MobEffectUtil.m_267641_(effect, 1.0f).getString();
                    // Effects where m_19486_ is true are drawn cyan and the rest orange.
                    // MobEffects.f_19614_ then overrides either of these with green.
                    int color = effect.m_19544_().m_19486_() ? 0x55FFFF : 0xFFAA00;
                    if (effect.m_19544_() == MobEffects.f_19614_) color = 0x55FF55;
                    
                    guiGraphics.m_280056_(mc.f_91062_, name.getString() + " (" + durationStr + ")", x, y, color, true);
                    y += lineHeight;
                }
            }

            // Equipment Durability
            y += 5;
            // Every equipment slot is checked, but only non-empty stacks for which m_41763_ is
            // true get a line.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = target.m_6844_(slot);
                if (!stack.m_41619_() && stack.m_41763_()) {
                    int maxDmg = stack.m_41776_();
                    int dmg = stack.m_41773_();
                    int remaining = maxDmg - dmg;
                    // With a maximum of 250 and damage of 200, 50 remains and pct is exactly 0.2,
                    // which is yellow. Damage of 201 leaves 49, which is red.
                    float pct = (float)remaining / (float)maxDmg;
                    
                    int color = 0x00FF00;
                    if (pct < 0.5) color = 0xFFFF00;
                    if (pct < 0.2) color = 0xFF5555;
                    
                    String slotName = stack.m_41786_().getString();
                    // Names longer than 15 characters are cut to their first 15 and given "..", so
                    // a 20-character name shows 17 characters.
                    if (slotName.length() > 15) slotName = slotName.substring(0, 15) + "..";
                    String line = String.format("%s: %d/%d", slotName, remaining, maxDmg);
                    
                    guiGraphics.m_280056_(mc.f_91062_, line, x, y, color, true);
                    y += lineHeight;
                }
            }
        }
    }
}
