/*
 * Turns the item a player holds while right-clicking a cauldron into randomly sized stacks of
 * essence items, with sounds and particles that grow with the yield. On each qualifying click,
 * onUseBlock checks the block and the player, fills the shared RECIPES table through loadRecipes
 * if it is still empty, then rolls every recipe registered for the held item on its own. Because
 * of this, one input can yield several essences at once. Each successful roll spawns an item
 * entity above the cauldron and adds to a running total. That total goes to spawnEffectsForRecipe,
 * which picks the particle count, column height and sound for each recipe from it. RECIPES and
 * RANDOM are static and shared by all calls.
 */
package com.fenvarel.event;

import com.fenvarel.config.FenvaRelConfig;
import com.fenvarel.effect.ModEffects;
import com.fenvarel.item.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CauldronTransmutationHandler {

    /**
     * Selects the sound and extra particle in spawnEffectsForRecipe, and RAINBOW switches the dust
     * to a fully random color; NORMAL and RAINBOW get no extra particle and keep the default
     * sound.
     */
    public enum EssenceType {
        NORMAL, RAINBOW, WITHER, INFERNAL, ENDER, OCEANIC, SKULK, ASCENSION
    }

    /**
     * One possible outcome for an input item: the count is drawn uniformly from minCount to
     * maxCount inclusive, chance is compared with a draw in [0,1), and baseColor is the dust color
     * before jitter. minCount must not exceed maxCount, or the count roll throws.
     */
    public record TransmutationRecipe(Item result, int minCount, int maxCount, double chance, Vector3f baseColor, EssenceType type) {}

    /**
     * Maps each input item to every recipe it can produce; an item listed under several essences,
     * such as f_42528_ under paralyzing, anticoagulant and hallucinogen, has several entries, each
     * rolled separately.
     */
    private static final Map<Item, List<TransmutationRecipe>> RECIPES = new HashMap<>();
    /**
     * Shared by recipe rolls, stack sizes, particle positions, colors and sound pitch.
     */
    private static final Random RANDOM = new Random();

    /**
     * Dust colors as RGB components between 0 and 1, varied per particle in spawnEffectsForRecipe.
     */
    private static final Vector3f POISON_COLOR = new Vector3f(0.2f, 0.8f, 0.2f);
    private static final Vector3f PARALYZING_COLOR = new Vector3f(1.0f, 1.0f, 0.2f);
    private static final Vector3f ANTICOAGULANT_COLOR = new Vector3f(0.8f, 0.0f, 0.0f);
    /**
     * Its negative components never reach a particle: this exact instance marks a recipe as
     * RAINBOW in addRecipe, and RAINBOW particles take a random color instead of baseColor.
     */
    private static final Vector3f HALLUCINOGEN_COLOR = new Vector3f(-1.0f, -1.0f, -1.0f);
    private static final Vector3f WITHER_COLOR = new Vector3f(0.05f, 0.05f, 0.05f);
    private static final Vector3f INFERNAL_COLOR = new Vector3f(1.0f, 0.4f, 0.0f);
    private static final Vector3f ENDER_COLOR = new Vector3f(0.6f, 0.0f, 0.8f);
    private static final Vector3f OCEANIC_COLOR = new Vector3f(0.0f, 0.5f, 1.0f);
    private static final Vector3f SKULK_COLOR = new Vector3f(0.0f, 0.5f, 0.5f);
    private static final Vector3f ASCENSION_COLOR = new Vector3f(1.0f, 1.0f, 0.9f);

    /**
     * Appends rather than replaces, so an input seen more than once collects several recipes in
     * insertion order.
     */
    private static void addRecipe(Item input, Item output, int min, int max, double chance, Vector3f color, EssenceType type) {
        RECIPES.computeIfAbsent(input, k -> new ArrayList<>()).add(new TransmutationRecipe(output, min, max, chance, color, type));
    }

    /**
     * Derives the type from the color, so the poison, paralyzing, anticoagulant and hallucinogen
     * groups need no explicit type.
     */
    private static void addRecipe(Item input, Item output, int min, int max, double chance, Vector3f color) {
        EssenceType type = EssenceType.NORMAL;
        // Reference comparison: only the HALLUCINOGEN_COLOR constant itself gives RAINBOW; a new
        // Vector3f with the same values would stay NORMAL.
        if (color == HALLUCINOGEN_COLOR) type = EssenceType.RAINBOW;
        addRecipe(input, output, min, max, chance, color, type);
    }

    /**
     * Fills RECIPES on demand from onUseBlock rather than at class load, so the ModItems suppliers
     * are first read when a qualifying cauldron click arrives.
     */
    private static void loadRecipes() {
        // Makes the fill happen once; later calls return at once because the map already has
        // entries.
        if (!RECIPES.isEmpty()) return;
        // If the poison essence supplier yields null, the table stays empty, this method tries
        // again on the next click, and meanwhile no item matches a recipe.
        if (ModItems.POISON_ESSENCE.get() == null) return;

        Item poison = ModItems.POISON_ESSENCE.get();
        Item paralyzing = ModItems.PARALYZING_ESSENCE.get();
        Item anticoagulant = ModItems.ANTICOAGULANT_ESSENCE.get();
        Item hallucinogen = ModItems.HALLUCINOGEN_ESSENCE.get();
        Item wither = ModItems.WITHER_ESSENCE.get();
        Item infernal = ModItems.INFERNAL_ESSENCE.get();
        Item ender = ModItems.ENDER_ESSENCE.get();
        Item oceanic = ModItems.OCEANIC_ESSENCE.get();
        Item skulk = ModItems.SKULK_ESSENCE.get();
        Item ascension = ModItems.ASCENSION_ESSENCE.get();

        // --- POISON ESSENCE ---
        addRecipe(Items.f_41950_, poison, 3, 10, 1.0, POISON_COLOR);
        addRecipe(Items.f_42675_, poison, 1, 3, 1.0, POISON_COLOR);
        // A chance of 0.20 passes when the draw in [0,1) is at most 0.20, about one click in five;
        // a chance of 1.0 always passes.
        addRecipe(Items.f_42780_, poison, 1, 1, 0.20, POISON_COLOR);
        // f_42718_ also has a hallucinogen recipe below, so one click with it can produce both
        // essences.
        addRecipe(Items.f_42718_, poison, 5, 10, 0.115, POISON_COLOR);
        addRecipe(Items.f_42518_, poison, 2, 2, 0.40, POISON_COLOR);
        addRecipe(Items.f_41865_, poison, 1, 1, 0.10, POISON_COLOR);
        addRecipe(Items.f_41944_, poison, 1, 1, 0.15, POISON_COLOR);
        addRecipe(Items.f_41945_, poison, 1, 1, 0.15, POISON_COLOR);
        addRecipe(Items.f_41946_, poison, 1, 1, 0.15, POISON_COLOR);
        addRecipe(Items.f_41947_, poison, 1, 1, 0.15, POISON_COLOR);
        addRecipe(Items.f_41940_, poison, 1, 1, 0.30, POISON_COLOR);
        addRecipe(Items.f_276698_, poison, 2, 4, 0.80, POISON_COLOR);
        addRecipe(Items.f_42404_, poison, 1, 1, 0.05, POISON_COLOR);
        addRecipe(Items.f_151025_, poison, 1, 2, 0.40, POISON_COLOR);
        addRecipe(Items.f_42029_, poison, 2, 4, 0.30, POISON_COLOR);
        addRecipe(Items.f_41868_, poison, 1, 4, 0.60, POISON_COLOR);
        addRecipe(Items.f_42410_, poison, 1, 1, 0.15, POISON_COLOR);
        addRecipe(Items.f_41953_, poison, 1, 5, 0.80, POISON_COLOR);
        addRecipe(Items.f_41952_, poison, 1, 2, 0.15, POISON_COLOR);

        // --- PARALYZING ESSENCE ---
        addRecipe(Items.f_42528_, paralyzing, 1, 7, 0.15, PARALYZING_COLOR);
        addRecipe(Items.f_42529_, paralyzing, 5, 12, 0.80, PARALYZING_COLOR);
        addRecipe(Items.f_220220_, paralyzing, 1, 5, 0.20, PARALYZING_COLOR);
        addRecipe(Items.f_220221_, paralyzing, 1, 5, 0.20, PARALYZING_COLOR);
        addRecipe(Items.f_220222_, paralyzing, 1, 5, 0.20, PARALYZING_COLOR);
        addRecipe(Items.f_42355_, paralyzing, 1, 4, 0.50, PARALYZING_COLOR);
        addRecipe(Items.f_151079_, paralyzing, 1, 3, 0.80, PARALYZING_COLOR);
        addRecipe(Items.f_42784_, paralyzing, 2, 6, 1.0, PARALYZING_COLOR);
        addRecipe(Items.f_42787_, paralyzing, 3, 9, 1.0, PARALYZING_COLOR);

        // --- ANTICOAGULANT ESSENCE ---
        addRecipe(Items.f_42528_, anticoagulant, 1, 3, 0.25, ANTICOAGULANT_COLOR);
        addRecipe(Items.f_42780_, anticoagulant, 1, 1, 0.75, ANTICOAGULANT_COLOR);
        addRecipe(Items.f_42208_, anticoagulant, 1, 5, 0.80, ANTICOAGULANT_COLOR);
        addRecipe(Items.f_41982_, anticoagulant, 1, 3, 0.90, ANTICOAGULANT_COLOR);
        addRecipe(Items.f_42451_, anticoagulant, 1, 1, 0.30, ANTICOAGULANT_COLOR);
        addRecipe(Items.f_42732_, anticoagulant, 1, 5, 0.40, ANTICOAGULANT_COLOR);

        // --- HALLUCINOGEN ESSENCE ---
        addRecipe(Items.f_41953_, hallucinogen, 1, 6, 0.90, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_41952_, hallucinogen, 1, 3, 0.40, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_42400_, hallucinogen, 4, 10, 1.0, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_42718_, hallucinogen, 4, 10, 0.30, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_42528_, hallucinogen, 1, 5, 0.10, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_151025_, hallucinogen, 1, 6, 0.70, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_42024_, hallucinogen, 1, 6, 0.30, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_42022_, hallucinogen, 4, 9, 0.70, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_42023_, hallucinogen, 9, 15, 1.0, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_42783_, hallucinogen, 1, 5, 0.40, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_41955_, hallucinogen, 1, 3, 0.30, HALLUCINOGEN_COLOR);
        addRecipe(Items.f_41954_, hallucinogen, 1, 3, 0.30, HALLUCINOGEN_COLOR);

        // --- WITHER ESSENCE ---
        addRecipe(Items.f_41951_, wither, 2, 5, 1.0, WITHER_COLOR, EssenceType.WITHER);
        addRecipe(Items.f_42679_, wither, 30, 100, 1.0, WITHER_COLOR, EssenceType.WITHER);

        // --- INFERNAL ESSENCE ---
        addRecipe(Items.f_271471_, infernal, 10, 100, 1.0, INFERNAL_COLOR, EssenceType.INFERNAL);
        addRecipe(Items.f_42258_, infernal, 1, 2, 1.0, INFERNAL_COLOR, EssenceType.INFERNAL);
        addRecipe(Items.f_42542_, infernal, 1, 6, 1.0, INFERNAL_COLOR, EssenceType.INFERNAL);
        addRecipe(Items.f_42593_, infernal, 1, 15, 1.0, INFERNAL_COLOR, EssenceType.INFERNAL);
        addRecipe(Items.f_42585_, infernal, 1, 15, 1.0, INFERNAL_COLOR, EssenceType.INFERNAL);
        addRecipe(Items.f_42613_, infernal, 5, 20, 1.0, INFERNAL_COLOR, EssenceType.INFERNAL);

        // --- ENDER ESSENCE ---
        addRecipe(Items.f_42748_, ender, 7, 13, 1.0, ENDER_COLOR, EssenceType.ENDER);
        addRecipe(Items.f_42584_, ender, 3, 7, 1.0, ENDER_COLOR, EssenceType.ENDER);
        addRecipe(Items.f_42545_, ender, 6, 10, 1.0, ENDER_COLOR, EssenceType.ENDER);
        addRecipe(Items.f_42731_, ender, 3, 6, 1.0, ENDER_COLOR, EssenceType.ENDER);
        addRecipe(Items.f_42730_, ender, 1, 3, 1.0, ENDER_COLOR, EssenceType.ENDER);
        addRecipe(Items.f_42002_, ender, 1, 3, 1.0, ENDER_COLOR, EssenceType.ENDER);
        addRecipe(Items.f_42003_, ender, 10, 20, 1.0, ENDER_COLOR, EssenceType.ENDER);

        // --- OCEANIC ESSENCE ---
        addRecipe(Items.f_41867_, oceanic, 1, 1, 0.25, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_41910_, oceanic, 1, 1, 0.10, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_41868_, oceanic, 3, 6, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42290_, oceanic, 1, 3, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42291_, oceanic, 1, 3, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42292_, oceanic, 1, 3, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42293_, oceanic, 1, 3, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42294_, oceanic, 1, 3, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42355_, oceanic, 1, 5, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_151056_, oceanic, 10, 20, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42532_, oceanic, 2, 4, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42713_, oceanic, 80, 120, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42715_, oceanic, 18, 26, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42534_, oceanic, 1, 4, 0.30, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42696_, oceanic, 2, 8, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        addRecipe(Items.f_42695_, oceanic, 1, 4, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);
        // Equal min and max give a fixed count: nextInt(1) is always 0, so exactly 100 are
        // produced.
        addRecipe(Items.f_42716_, oceanic, 100, 100, 1.0, OCEANIC_COLOR, EssenceType.OCEANIC);

        // --- SKULK ESSENCE ---
        addRecipe(Items.f_220192_, skulk, 1, 3, 1.0, SKULK_COLOR, EssenceType.SKULK);
        addRecipe(Items.f_220193_, skulk, 1, 3, 1.0, SKULK_COLOR, EssenceType.SKULK);
        addRecipe(Items.f_220194_, skulk, 30, 50, 1.0, SKULK_COLOR, EssenceType.SKULK);
        addRecipe(Items.f_220195_, skulk, 20, 30, 1.0, SKULK_COLOR, EssenceType.SKULK);
        addRecipe(Items.f_151042_, skulk, 5, 15, 1.0, SKULK_COLOR, EssenceType.SKULK);

        // The whole block is skipped when the first core supplier yields null, leaving skulk
        // essence to the vanilla inputs above.
        if (ModItems.DEAD_CORRUPTION_SKULK_CORE1.get() != null) {
            addRecipe(ModItems.DEAD_CORRUPTION_SKULK_CORE1.get(), skulk, 15, 30, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_CORRUPTION_SKULK_CORE2.get(), skulk, 25, 40, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_CORRUPTION_SKULK_CORE3.get(), skulk, 35, 50, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_CORRUPTION_SKULK_CORE4.get(), skulk, 45, 60, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_CORRUPTION_SKULK_CORE5.get(), skulk, 55, 80, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_SKULK_NODE1.get(), skulk, 1, 2, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_SKULK_NODE2.get(), skulk, 1, 4, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_SKULK_NODE3.get(), skulk, 1, 6, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_SKULK_NODE4.get(), skulk, 1, 8, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_SKULK_NODE5.get(), skulk, 1, 10, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_SKULK_CATALYZER_NODE.get(), skulk, 8, 15, 1.0, SKULK_COLOR, EssenceType.SKULK);
            addRecipe(ModItems.DEAD_SKULK_SENSOR_NODE.get(), skulk, 10, 20, 1.0, SKULK_COLOR, EssenceType.SKULK);
        }

        // --- ASCENSION ESSENCE ---
        addRecipe(Items.f_42686_, ascension, 25, 35, 1.0, ASCENSION_COLOR, EssenceType.ASCENSION);
        addRecipe(Items.f_42747_, ascension, 3, 8, 1.0, ASCENSION_COLOR, EssenceType.ASCENSION);
        addRecipe(Items.f_42437_, ascension, 10, 20, 1.0, ASCENSION_COLOR, EssenceType.ASCENSION);
    }

    /**
     * Runs for every right-click on a block; each return before the RECIPES lookup leaves the
     * event uncancelled, so normal interaction goes ahead.
     */
    @SubscribeEvent
    public static void onUseBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getHand() == null) return;

        Player player = event.getEntity();
        // Stops when the level's f_46443_ flag is set; the code past this point casts the level to
        // ServerLevel.
        if (player.m_9236_().f_46443_) return;

        Level level = player.m_9236_();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);

        // Solo un caldero de agua lleno (nivel 3)
        if (!state.m_60713_(Blocks.f_152476_)) return;
        // The f_153514_ property must be exactly 3; any other value is ignored.
        if (state.m_61143_(LayeredCauldronBlock.f_153514_) != 3) return;

        // Called only after the cauldron checks, so unrelated clicks never build the table.
        loadRecipes();

        // With this config option on, the player must have the HYPERFOCUS effect; with it off, any
        // player may transmute.
        if (FenvaRelConfig.REQUIRE_HYPERFOCUS_FOR_TRANSMUTATION.get()) {
            if (!player.m_21023_(ModEffects.HYPERFOCUS.get())) return;
        }

        ItemStack stack = event.getItemStack();
        // An empty stack has nothing to transmute.
        if (stack.m_41619_()) return;

        Item inputItem = stack.m_41720_();

        // Items without recipes leave the event uncancelled, so the cauldron behaves as usual.
        if (RECIPES.containsKey(inputItem)) {
            // Cancelling stops further handling of this click once a transmutation will run.
            event.setCanceled(true);

            // One item is consumed per click, unless m_7500_ returns true, in which case the stack
            // is left as it is.
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }

            // Never null or empty here, because containsKey passed and addRecipe only creates a
            // list in order to add to it; the random fallback below depends on this.
            List<TransmutationRecipe> possibleRecipes = RECIPES.get(inputItem);
            List<TransmutationRecipe> successfulRecipes = new ArrayList<>();

            // Each recipe gets its own draw, so outcomes are independent: with two recipes at 0.25
            // and 0.75, success of both, of one or of neither can all happen.
            for (TransmutationRecipe recipe : possibleRecipes) {
                // nextDouble returns values in [0,1), so with <= a chance of 1.0 always passes.
                if (RANDOM.nextDouble() <= recipe.chance) {
                    successfulRecipes.add(recipe);
                }
            }

            // Si ninguna receta sale, se muestran los efectos de una al azar
            List<TransmutationRecipe> recipesForFX = !successfulRecipes.isEmpty()
                    ? successfulRecipes
                    : Collections.singletonList(possibleRecipes.get(RANDOM.nextInt(possibleRecipes.size())));

            // The cast assumes the level that passed the earlier checks is a ServerLevel; any
            // other Level type would throw ClassCastException here.
            ServerLevel serverLevel = (ServerLevel) level;

            // Sonido inicial para avisar
            level.m_5594_(null, pos, SoundEvents.f_11772_, SoundSource.BLOCKS, 1.0F, 1.0F);

            // Summed across all successful recipes, so the effects reflect the combined yield; it
            // stays 0 when every roll fails, which gives the smallest effects.
            int totalItemsGenerated = 0;
            for (TransmutationRecipe recipe : successfulRecipes) {
                // Inclusive range: for min 3 and max 10, nextInt(8) gives 0 to 7, and adding 3
                // gives 3 to 10.
                int count = RANDOM.nextInt(recipe.maxCount - recipe.minCount + 1) + recipe.minCount;
                totalItemsGenerated += count;

                // One stack per successful recipe holding the whole drawn count.
                ItemStack resultStack = new ItemStack(recipe.result, count);

                // Placed at the horizontal centre of the cauldron block, 0.8 above its base, the
                // same point the particle column starts from.
                ItemEntity itemEntity = new ItemEntity(level,
                        pos.m_123341_() + 0.5,
                        pos.m_123342_() + 0.8,
                        pos.m_123343_() + 0.5,
                        resultStack);

                // Movimiento hacia arriba suave
                itemEntity.m_20334_(0, 0.1D, 0);
                itemEntity.m_32061_(); // Para que no se borren
                // The result is dropped into the world rather than given to the player's
                // inventory.
                level.m_7967_(itemEntity);
            }

            // Effects run once per recipe in recipesForFX, each with the combined total, so two
            // successful recipes double the particles and play two recipe sounds.
            for (TransmutationRecipe recipe : recipesForFX) {
                spawnEffectsForRecipe(serverLevel, pos, recipe, totalItemsGenerated);
            }

            // Same tiers as spawnEffectsForRecipe: a total of exactly 50 falls in the over-30
            // tier, 35 plays one sound at pitch 1.0, and 10 or fewer plays nothing extra here.
            if (totalItemsGenerated > 50) {
                level.m_5594_(null, pos, SoundEvents.f_12496_, SoundSource.MASTER, 1.0F, 1.2F);
                level.m_5594_(null, pos, SoundEvents.f_12090_, SoundSource.MASTER, 0.2F, 2.0F);
            } else if (totalItemsGenerated > 30) {
                level.m_5594_(null, pos, SoundEvents.f_12496_, SoundSource.MASTER, 1.0F, 1.0F);
            } else if (totalItemsGenerated > 10) {
                level.m_5594_(null, pos, SoundEvents.f_12275_, SoundSource.MASTER, 0.8F, 0.5F);
            }
        }
    }

    /**
     * Plays one sound and emits a column of dust particles above the cauldron for a single recipe.
     * totalItems is the total across all recipes of the click, and it sets both the particle count
     * and the column height.
     */
    private static void spawnEffectsForRecipe(ServerLevel level, BlockPos pos, TransmutationRecipe recipe, int totalItems) {
        // Lógica de partículas según la cantidad generada
        int baseParticleCount = 40;
        double heightBonus = 0;

        // Multiplicadores para lluvias más intensas
        int multiplier = 1;
        // More than 50 items gives 4x and +2.0 height, more than 30 gives 3x and +1.0, and more
        // than 10 gives 2x and +0.5; for example, 35 items give 120 particles spread over 2.0
        // blocks.
        if (totalItems > 50) { multiplier = 4; heightBonus = 2.0; }
        else if (totalItems > 30) { multiplier = 3; heightBonus = 1.0; }
        else if (totalItems > 10) { multiplier = 2; heightBonus = 0.5; }

        int finalParticleCount = baseParticleCount * multiplier;

        // Kept for NORMAL, RAINBOW and WITHER, which the switch leaves unchanged.
        SoundEvent specialSound = SoundEvents.f_11773_;

        switch (recipe.type) {
            case INFERNAL: specialSound = SoundEvents.f_11936_; break;
            case ENDER: specialSound = SoundEvents.f_11852_; break;
            case OCEANIC: specialSound = SoundEvents.f_11776_; break;
            case SKULK: specialSound = SoundEvents.f_144212_; break;
            case ASCENSION: specialSound = SoundEvents.f_144243_; break;
            default: break;
        }

        // Pitch is drawn from 0.8 up to but not including 1.2, so repeated transmutations vary
        // slightly.
        level.m_5594_(null, pos, specialSound, SoundSource.BLOCKS, 1.0F, 0.8F + RANDOM.nextFloat() * 0.4F);

        for (int i = 0; i < finalParticleCount; i++) {
            // x and z spread ±0.3 around the block centre; y starts 0.8 up and spans 1.0 plus
            // heightBonus.
            double x = pos.m_123341_() + 0.5 + (RANDOM.nextDouble() * 0.6 - 0.3);
            double y = pos.m_123342_() + 0.8 + (RANDOM.nextDouble() * (1.0 + heightBonus)); // Altura dinámica
            double z = pos.m_123343_() + 0.5 + (RANDOM.nextDouble() * 0.6 - 0.3);

            // RAINBOW ignores baseColor and draws each component from [0,1) for every particle.
            if (recipe.type == EssenceType.RAINBOW) {
                // Arcoíris aleatorio
                DustParticleOptions particle = new DustParticleOptions(
                        new Vector3f(RANDOM.nextFloat(), RANDOM.nextFloat(), RANDOM.nextFloat()),
                        1.0f
                );
                level.m_8767_(particle, x, y, z, 1, 0, 0, 0, 0);
            } else {
                // GENERAR VARIACIÓN DE COLOR
                // Tomamos el color base y lo variamos un poco al azar para que no sea uno plano.
                // Usamos clamp para mantener cada componente entre 0 y 1
                Vector3f c = recipe.baseColor;

                // Variación de ±0.1
                float r = Math.max(0, Math.min(1, c.x + (RANDOM.nextFloat() * 0.2f - 0.1f)));
                // Example: WITHER red 0.05 with a jitter of -0.1 gives -0.05, which is clamped to
                // 0; ASCENSION red 1.0 with +0.1 is clamped to 1.
                float g = Math.max(0, Math.min(1, c.y + (RANDOM.nextFloat() * 0.2f - 0.1f)));
                float b = Math.max(0, Math.min(1, c.z + (RANDOM.nextFloat() * 0.2f - 0.1f)));

                DustParticleOptions particle = new DustParticleOptions(
                        new Vector3f(r, g, b),
                        1.0f
                );
                level.m_8767_(particle, x, y, z, 1, 0, 0, 0, 0);
            }

            // PARTÍCULAS EXTRA (Brillos)
            // A veces lanzamos partículas adicionales según el tipo
            if (RANDOM.nextFloat() < 0.3f) { // 30% de probabilidad extra
                // Stays null for NORMAL and RAINBOW, so those types get no extra particle.
                ParticleOptions extraParticle = null;
                switch (recipe.type) {
                    case SKULK: extraParticle = ParticleTypes.f_235898_; break;
                    case INFERNAL: extraParticle = ParticleTypes.f_123744_; break;
                    case ENDER: extraParticle = ParticleTypes.f_123760_; break;
                    case OCEANIC: extraParticle = ParticleTypes.f_123795_; break;
                    case ASCENSION: extraParticle = ParticleTypes.f_123810_; break;
                    case WITHER: extraParticle = ParticleTypes.f_123762_; break;
                    default: break;
                }
                if (extraParticle != null) {
                    // Reuses the dust particle's position; since roughly 30% of iterations reach
                    // here, 120 dust particles come with about 36 extras for types that have one.
                    level.m_8767_(extraParticle, x, y, z, 1, 0, 0.05, 0, 0.05);
                }
            }
        }
    }
}
