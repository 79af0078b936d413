/*
 * Scans every entity in every server level on each server tick. Dropped stacks of twelve living
 * skulk items are swapped for the dead variant supplied by SkulkItemProtectionEvent, keeping the
 * stack size. Items with no dead variant are left as they are.
 */
package com.fenvarel.event;

import com.fenvarel.item.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class SkulkGroundConversionEvent {

    // 每 tick 扫描所有掉落的物品实体，将存活的潜声渊体转换为死亡形态
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        for (ServerLevel level : event.getServer().m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof ItemEntity itemEntity)) continue;

                ItemStack stack = itemEntity.m_32055_();
                // Empty stacks are skipped before the item test.
                if (stack.m_41619_()) continue;

                // 判断是否是潜声渊体且存活
                if (isSkulkAlive(stack)) {
                    ItemStack deadVariant = SkulkItemProtectionEvent.getDeadVariant(stack);
                    // An empty result means there is no dead form, so the entity keeps its item.
                    // Otherwise the count is copied, so a stack of 8 is still 8 after conversion.
                    if (!deadVariant.m_41619_()) {
                        // 替换掉
                        deadVariant.m_41764_(stack.m_41613_());
                        itemEntity.m_32045_(deadVariant);
                    }
                }
            }
        }
    }

    /**
     * True only for the twelve listed items: five cores, five nodes, the sensor node and the
     * catalyzer node.
     */
    private static boolean isSkulkAlive(ItemStack stack) {
        return stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE1.get()) ||
                stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get()) ||
                stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE3.get()) ||
                stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE4.get()) ||
                stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE5.get()) ||
                stack.m_150930_(ModItems.SKULK_NODE1.get()) ||
                stack.m_150930_(ModItems.SKULK_NODE2.get()) ||
                stack.m_150930_(ModItems.SKULK_NODE3.get()) ||
                stack.m_150930_(ModItems.SKULK_NODE4.get()) ||
                stack.m_150930_(ModItems.SKULK_NODE5.get()) ||
                stack.m_150930_(ModItems.SKULK_SENSOR_NODE.get()) ||
                stack.m_150930_(ModItems.SKULK_CATALYZER_NODE.get());
    }
}
