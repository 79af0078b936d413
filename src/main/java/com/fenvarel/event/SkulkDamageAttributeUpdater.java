/*
 * Recomputes the attack damage and movement modifiers driven by the four skulk corruption effects
 * on every server player tick. The tick handler takes one corruption level from the player's
 * persistent data, chosen by the strongest effect present. It then rewrites the attack damage
 * modifier and either applies or clears the toxin slow and step modifiers. Each modifier is
 * removed by its fixed UUID before it is re-added, so repeated ticks keep at most one of each.
 * When none of the effects is present, all of them are stripped.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ConcentratedSkulkCorruptionPoisonEffect;
import com.fenvarel.effect.ConcentratedSkulkCorruptionToxinEffect;
import com.fenvarel.effect.ModEffects;
import com.fenvarel.effect.SkulkCorruptionToxinEffect;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 监听玩家身上的潜声腐染效果，动态调整攻击属性。
 * 使用 UUID 识别我们自己添加的修饰符，避免与原版修饰符冲突。
 * 毒素类效果下还会根据腐染程度减慢移动速度。
 */
@Mod.EventBusSubscriber(modid = "fenvarel")
public class SkulkDamageAttributeUpdater {

    // ----- Toxin 效果移动能力修饰符的固定 UUID -----
    private static final UUID SKULK_TOXIN_SLOW_UUID = UUID.fromString("e5a5d9f6-9c6d-4e2d-8c8c-3e6f7a0b3456");
    /**
     * Both UUIDs are fixed so that a modifier added on one tick can be found and replaced on the
     * next.
     */
    private static final UUID SKULK_TOXIN_STEP_UUID = UUID.fromString("f6b6e0a7-0d7e-4f3e-8d9d-4f7a8b1c4567");

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return; // 只处理 END 阶段

        if (!(event.player instanceof ServerPlayer player)) return;

        // 仅在服务端处理属性修改
        if (player.m_9236_().f_46443_) return;

        boolean hasConcentratedPoison = player.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get());
        boolean hasComposed = player.m_21023_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get());
        boolean hasToxin = player.m_21023_(ModEffects.SKULK_CORRUPTION_TOXIN.get());
        boolean hasConcentratedToxin = player.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get());

        // With no effect present, every modifier this class can add is stripped, so none outlives
        // the effects.
        if (!hasConcentratedPoison && !hasComposed && !hasToxin && !hasConcentratedToxin) {
            removeDamageModifier(player);
            clearToxinSlowAndStep(player);
            return;
        }

        // Only one level is used, in the priority order concentrated toxin, toxin, composed,
        // concentrated poison. Each effect keeps its level under its own persistent-data key.
        int corruption;
        if (hasConcentratedToxin) {
            corruption = player.getPersistentData().m_128451_("SkulkCorruptionConcentratedToxin");
        } else if (hasToxin) {
            corruption = player.getPersistentData().m_128451_("SkulkCorruptionToxin");
        } else if (hasComposed) {
            corruption = player.getPersistentData().m_128451_("SkulkCorruptionComposed");
        } else {
            corruption = player.getPersistentData().m_128451_("SkulkCorruptionConcentrated");
        }

        // Each 10 corruption costs 1 attack damage. For example, corruption 25 gives a reduction
        // of 2.5, applied as a -2.5 addition.
        double reduction = corruption / 10.0;
        updateDamageModifier(player, -reduction, hasConcentratedToxin);

        if (hasToxin || hasConcentratedToxin) {
            applyToxinMovementEffects(player, corruption);
        } else {
            clearToxinSlowAndStep(player);
        }
    }

    /**
     * All three known damage UUIDs are removed first, so switching effects never leaves an old
     * penalty, and a value of 0 leaves no penalty at all. Only concentrated toxin uses its own
     * UUID; every other case, including both poisons, reuses the toxin UUID.
     */
    private static void updateDamageModifier(ServerPlayer player, double value, boolean concentratedToxin) {
        AttributeInstance inst = player.m_21051_(Attributes.f_22281_);
        if (inst == null) return;

        AttributeModifier old = inst.m_22111_(ConcentratedSkulkCorruptionPoisonEffect.ATTACK_DAMAGE_MODIFIER_UUID);
        if (old != null) inst.m_22130_(old);
        old = inst.m_22111_(SkulkCorruptionToxinEffect.ATTACK_DAMAGE_MODIFIER_UUID);
        if (old != null) inst.m_22130_(old);
        old = inst.m_22111_(ConcentratedSkulkCorruptionToxinEffect.ATTACK_DAMAGE_MODIFIER_UUID);
        if (old != null) inst.m_22130_(old);

        if (value == 0) return;

        UUID uuid = concentratedToxin ? ConcentratedSkulkCorruptionToxinEffect.ATTACK_DAMAGE_MODIFIER_UUID : SkulkCorruptionToxinEffect.ATTACK_DAMAGE_MODIFIER_UUID;
        AttributeModifier mod = new AttributeModifier(uuid, "skulk_corruption_damage_penalty",
                value, AttributeModifier.Operation.ADDITION);
        inst.m_22118_(mod);
    }

    /**
     * Does the same removal as updateDamageModifier without adding a replacement.
     */
    private static void removeDamageModifier(ServerPlayer player) {
        AttributeInstance inst = player.m_21051_(Attributes.f_22281_);
        if (inst == null) return;

        AttributeModifier old = inst.m_22111_(ConcentratedSkulkCorruptionPoisonEffect.ATTACK_DAMAGE_MODIFIER_UUID);
        if (old != null) inst.m_22130_(old);
        old = inst.m_22111_(SkulkCorruptionToxinEffect.ATTACK_DAMAGE_MODIFIER_UUID);
        if (old != null) inst.m_22130_(old);
        old = inst.m_22111_(ConcentratedSkulkCorruptionToxinEffect.ATTACK_DAMAGE_MODIFIER_UUID);
        if (old != null) inst.m_22130_(old);
    }

    // ====================== 毒素效果的移动能力调整 ======================
    /**
     * 根据腐染程度调整移动能力：
     * - 按腐染度减慢移动速度（最多 80%）
     * - 腐染度超过 35：每次给予 1 秒（20 tick）Crippled 效果，并提高步高
     */
    private static void applyToxinMovementEffects(ServerPlayer player, int corruption) {
        // 根据潜声腐染程度修改移动速度
        AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) {
            moveAttr.m_22120_(SKULK_TOXIN_SLOW_UUID);
            // MULTIPLY_TOTAL scales the final speed by 1 plus the value. Corruption 50 gives -0.5
            // and halves speed; 120 is capped at 0.8, which leaves a fifth of the speed.
            // Corruption of 0 or below adds nothing after the old modifier has been removed.
            double slow = Math.min(corruption / 100.0, 0.8);
            if (slow > 0) {
                AttributeModifier slowMod = new AttributeModifier(SKULK_TOXIN_SLOW_UUID, "skulk_corruption_toxin_slow",
                        -slow, AttributeModifier.Operation.MULTIPLY_TOTAL);
                moveAttr.m_22118_(slowMod);
            }
        }

        // 腐染度超过 35 时持续附加虚缚效果（1 秒）
        if (corruption > 35) {
            // Reapplied every tick with 20 ticks left, so Crippled lasts while corruption stays
            // above 35 and runs out about a second after that stops. The flags hide the particles
            // but keep the icon.
            player.m_7292_(new MobEffectInstance(ModEffects.CRIPPLED.get(), 20, 0, false, false, true));
            // 步高加成
            AttributeInstance stepAttr = player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
            if (stepAttr != null) {
                // Replaces the previous tick's modifier with a flat +1.0 step height.
                stepAttr.m_22120_(SKULK_TOXIN_STEP_UUID);
                AttributeModifier stepMod = new AttributeModifier(SKULK_TOXIN_STEP_UUID, "skulk_corruption_toxin_step",
                        1.0, AttributeModifier.Operation.ADDITION);
                stepAttr.m_22118_(stepMod);
            }
        } else {
            // 腐染度不足 35，只移除步高修饰符，减速保留
            AttributeInstance stepAttr = player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
            // A corruption of exactly 35 also takes this branch.
            if (stepAttr != null) stepAttr.m_22120_(SKULK_TOXIN_STEP_UUID);
        }
    }

    /**
     * Called whenever neither toxin effect is active, including for players with only a poison
     * effect, so toxin slowing does not carry over under the poisons.
     */
    private static void clearToxinSlowAndStep(ServerPlayer player) {
        AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) {
            moveAttr.m_22120_(SKULK_TOXIN_SLOW_UUID);
        }
        AttributeInstance stepAttr = player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (stepAttr != null) {
            stepAttr.m_22120_(SKULK_TOXIN_STEP_UUID);
        }
    }
}
