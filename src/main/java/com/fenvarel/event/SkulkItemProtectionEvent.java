package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.item.ModItems;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class SkulkItemProtectionEvent {

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;

        SkulkPenalty penalty = getSkulkPenalty(stack);
        if (penalty == null) return; // Nechráníme, pokud item není skulk

        boolean isCore = isCore(stack);

        // VŽDY ZRUŠÍME INTERACTION – aby se nic neinteragovalo s blokem nebo itemem
        event.setCancellationResult(InteractionResult.FAIL);
        event.setCanceled(true);

        // Transform item to dead version
        handleTransformAndDrop(player, stack, penalty, isCore);
    }

    /**
     * Handles removing item from hand and spawning its dead version on ground.
     *
     * @param player        ServerPlayer performing interaction
     * @param stack         ItemStack being interacted with
     * @param penalty       SkulkPenalty object for this item
     * @param isCore        true if item is classified as Core
     */
    public static void handleTransformAndDrop(ServerPlayer player, ItemStack stack, SkulkPenalty penalty, boolean isCore) {
        // Najdi odpovídající mrtvou verzi a vyspawnuj ji nad hráčem
        ItemStack deadStack = getDeadVariant(stack);
        if (!deadStack.m_41619_()) {
            deadStack.m_41764_(stack.m_41613_());
            ItemEntity itemEntity = new ItemEntity(
                    player.m_9236_(),
                    player.m_20185_(),
                    player.m_20186_() + 0.5, // o kousek nad hráčem
                    player.m_20189_(),
                    deadStack
            );
            player.m_9236_().m_7967_(itemEntity);
        }

        // smaž skulk item z ruky a aplikuj penalty
        stack.m_41764_(0);
        // The penalty comes before closeContainer; with fromCore it also turns every remaining
        // skulk item in the inventory dead.
        applyPenalty(player, penalty, isCore);

        // Close any open container
        player.m_6915_();
    }

    /**
     * Aplikuje důsledky podle penalty instance.
     *
     * @param player   Server player to punish
     * @param penalty  SkulkPenalty config
     * @param fromCore true pokud byl item Core (pak smaže status efekty a převrátí vše)
     */
    public static void applyPenalty(ServerPlayer player, SkulkPenalty penalty, boolean fromCore) {
        // ZVUK A PARTIKLE VŽDY
        player.m_9236_().m_6263_(
                null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_215771_, SoundSource.BLOCKS,
                2.0F, 0.8F + player.m_9236_().f_46441_.m_188501_() * 0.2F
        );

        // Reset invulnerability frames (kritické - jinak se damage ignoruje)
        player.f_19802_ = 0;

        // Aplikuj damage
        player.m_6469_(player.m_9236_().m_269111_().m_269264_(), penalty.damage);

        // Spawn skulk dust particles around player
        spawnSkulkDust(player);

        // Efekty
        if (penalty.slowness > 0) {
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_,
                    penalty.durationSeconds * 20,
                    penalty.slowness - 1));
        }
        // jumpBoost acts only as an on/off switch for CRIPPLED at amplifier 0; its size does not
        // matter.
        if (penalty.jumpBoost > 0) {
            // Use new Crippled status effect with ambient=false, visible=true
            player.m_7292_(new MobEffectInstance(
                    ModEffects.CRIPPLED.get(),
                    penalty.durationSeconds * 20,
                    0,
                    false,  // ambient = false
                    true    // visible = true
            ));
        }
        // Blindness and darkness share blindSeconds, e.g. 10 seconds gives 200 ticks each.
        if (penalty.blindness) {
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19610_,
                    penalty.blindSeconds * 20,
                    0
            ));
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_216964_,
                    penalty.blindSeconds * 20,
                    0
            ));
        }

        // A core loss also removes the two poison effects; the watcher then sees no poison on its
        // next pass and converts whatever is left.
        if (fromCore) {
            player.m_21195_(ModEffects.SKULK_CORRUPTION_POISON.get());
            player.m_21195_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get());
            convertAllSkulkToDead(player);
        }
    }

    /**
     * Penalties / debuffs mapped by item type.
     */
    public static SkulkPenalty getSkulkPenalty(ItemStack stack) {
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE1.get()))
            return new SkulkPenalty(15.0F, 6, 150, 10, true, 10);
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get()))
            return new SkulkPenalty(25.0F, 8, 150, 20, true, 20);
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE3.get()))
            return new SkulkPenalty(40.0F, 10, 150, 25, true, 5);
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE4.get()))
            return new SkulkPenalty(50.0F, 20, 150, 30, true, 15);
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE5.get()))
            return new SkulkPenalty(75.0F, 20, 150, 45, true, 15);

        if (stack.m_150930_(ModItems.SKULK_NODE1.get()))
            return new SkulkPenalty(5.0F, 0, 0, 0, false, 0);
        if (stack.m_150930_(ModItems.SKULK_NODE2.get()))
            return new SkulkPenalty(7.0F, 0, 0, 0, false, 0);
        if (stack.m_150930_(ModItems.SKULK_NODE3.get()))
            return new SkulkPenalty(10.0F, 0, 0, 0, false, 0);
        if (stack.m_150930_(ModItems.SKULK_NODE4.get()))
            return new SkulkPenalty(15.0F, 0, 0, 0, false, 0);
        if (stack.m_150930_(ModItems.SKULK_NODE5.get()))
            return new SkulkPenalty(20.0F, 0, 0, 0, false, 0);

        if (stack.m_150930_(ModItems.SKULK_SENSOR_NODE.get()))
            return new SkulkPenalty(40.0F, 0, 0, 0, false, 0);
        if (stack.m_150930_(ModItems.SKULK_CATALYZER_NODE.get()))
            return new SkulkPenalty(30.0F, 3, 150, 10, false, 0);

        return null;
    }

    /**
     * Checks if the provided item is a Core.
     */
    public static boolean isCore(ItemStack stack) {
        return stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE1.get())
                || stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get())
                || stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE3.get())
                || stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE4.get())
                || stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE5.get());
    }

    /**
     * Returns the dead variant of the given skulk item.
     */
    public static ItemStack getDeadVariant(ItemStack stack) {
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE1.get()))
            return new ItemStack(ModItems.DEAD_CORRUPTION_SKULK_CORE1.get());
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get()))
            return new ItemStack(ModItems.DEAD_CORRUPTION_SKULK_CORE2.get());
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE3.get()))
            return new ItemStack(ModItems.DEAD_CORRUPTION_SKULK_CORE3.get());
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE4.get()))
            return new ItemStack(ModItems.DEAD_CORRUPTION_SKULK_CORE4.get());
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE5.get()))
            return new ItemStack(ModItems.DEAD_CORRUPTION_SKULK_CORE5.get());

        if (stack.m_150930_(ModItems.SKULK_NODE1.get()))
            return new ItemStack(ModItems.DEAD_SKULK_NODE1.get());
        if (stack.m_150930_(ModItems.SKULK_NODE2.get()))
            return new ItemStack(ModItems.DEAD_SKULK_NODE2.get());
        if (stack.m_150930_(ModItems.SKULK_NODE3.get()))
            return new ItemStack(ModItems.DEAD_SKULK_NODE3.get());
        if (stack.m_150930_(ModItems.SKULK_NODE4.get()))
            return new ItemStack(ModItems.DEAD_SKULK_NODE4.get());
        if (stack.m_150930_(ModItems.SKULK_NODE5.get()))
            return new ItemStack(ModItems.DEAD_SKULK_NODE5.get());

        if (stack.m_150930_(ModItems.SKULK_SENSOR_NODE.get()))
            return new ItemStack(ModItems.DEAD_SKULK_SENSOR_NODE.get());
        if (stack.m_150930_(ModItems.SKULK_CATALYZER_NODE.get()))
            return new ItemStack(ModItems.DEAD_SKULK_CATALYZER_NODE.get());

        return ItemStack.f_41583_;
    }

    /**
     * Converts all skulk items to dead items in player's inventory.
     */
    private static void convertAllSkulkToDead(ServerPlayer player) {
        // The same in-place swap as the watcher's conversion, including the count copy and the
        // offhand.
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            ItemStack s = player.m_150109_().f_35974_.get(i);
            if (s.m_41619_()) continue;
            ItemStack deadVariant = getDeadVariant(s);
            if (!deadVariant.m_41619_()) {
                deadVariant.m_41764_(s.m_41613_());
                player.m_150109_().f_35974_.set(i, deadVariant);
            }
        }
        // Handle offhand
        ItemStack off = player.m_21206_();
        if (!off.m_41619_()) {
            ItemStack deadVariant = getDeadVariant(off);
            if (!deadVariant.m_41619_()) {
                deadVariant.m_41764_(off.m_41613_());
                player.m_21008_(InteractionHand.OFF_HAND, deadVariant);
            }
        }
    }

    /**
     * Spawn dark blue particles around player for skulk corruption effect
     */
    private static void spawnSkulkDust(ServerPlayer player) {
        // sendParticles exists only on ServerLevel; on other levels no particles are spawned.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Dark blue color - using Vector3f
        Vector3f darkBlueColor = new Vector3f(
                0.18F,
                0.27F,
                0.29F
        );

        DustParticleOptions particleOptions = new DustParticleOptions(darkBlueColor, 1.0F);

        Vec3 playerPos = player.m_20182_().m_82520_(0, 1.0, 0); // Spawn at player's chest height

        serverLevel.m_8767_(
                particleOptions,
                playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_,
                40, // count
                0.5, 0.8, 0.5, // spread (x, y, z)
                0.01 // speed
        );
    }

    /**
     * Skulk corruption penalty holder.
     */
    public static class SkulkPenalty {
        final float damage;
        /**
         * Fields are package-private and read directly by the penalty code; amounts are in
         * seconds, turned into ticks at use.
         */
        final int slowness, jumpBoost, durationSeconds, blindSeconds;
        final boolean blindness;

        public SkulkPenalty(float damage, int slowness, int jumpBoost,
                            int durationSeconds, boolean blindness, int blindSeconds) {
            this.damage = damage;
            this.slowness = slowness;
            this.jumpBoost = jumpBoost;
            this.durationSeconds = durationSeconds;
            this.blindness = blindness;
            this.blindSeconds = blindSeconds;
        }
    }
}
