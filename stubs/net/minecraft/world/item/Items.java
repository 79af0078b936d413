// Stand-in for net.minecraft.world.item.Items: the vanilla items the mod names, registered as "minecraft:<id>" at class init.
package net.minecraft.world.item;

import java.util.ArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers each listed item as "minecraft:<id>" when the class loads. Every entry is a plain
 * Item, a BucketItem or an edible Item, so no block item places its block and no special item
 * behaviour exists unless it is written here.
 */
public class Items {
    /** Internal: the item of an empty stack. */
    public static final Item AIR = reg("air", new Item(new Item.Properties()));

    public static final Item f_151025_ = plain("glow_lichen");
    public static final Item f_151042_ = plain("sculk_sensor");
    public static final Item f_151056_ = plain("glow_ink_sac");
    /**
     * Eating any food here only restores hunger and consumes one. Unlike Minecraft, there are no
     * effects (golden apple, pufferfish, poisonous potato), no teleport (chorus fruit) and no bowl
     * or bottle left behind (stews, honey bottle).
     */
    public static final Item f_151079_ = food("glow_berries", 2, 0.1F, false, 64);
    public static final Item f_220192_ = plain("sculk");
    public static final Item f_220193_ = plain("sculk_vein");
    public static final Item f_220194_ = plain("sculk_catalyst");
    public static final Item f_220195_ = plain("sculk_shrieker");
    public static final Item f_220220_ = plain("ochre_froglight");
    public static final Item f_220221_ = plain("verdant_froglight");
    public static final Item f_220222_ = plain("pearlescent_froglight");
    public static final Item f_271471_ = plain("torchflower");
    public static final Item f_276698_ = plain("pitcher_plant");
    public static final Item f_41865_ = plain("fern");
    public static final Item f_41867_ = plain("seagrass");
    public static final Item f_41868_ = plain("sea_pickle");
    /**
     * Glass, flowers, corals and the other blocks are plain Items here. Using them places nothing,
     * unlike Minecraft's block items.
     */
    public static final Item f_41904_ = plain("glass");
    public static final Item f_41910_ = plain("kelp");
    public static final Item f_41940_ = plain("poppy");
    public static final Item f_41944_ = plain("red_tulip");
    public static final Item f_41945_ = plain("orange_tulip");
    public static final Item f_41946_ = plain("white_tulip");
    public static final Item f_41947_ = plain("pink_tulip");
    public static final Item f_41950_ = plain("lily_of_the_valley");
    public static final Item f_41951_ = plain("wither_rose");
    public static final Item f_41952_ = plain("brown_mushroom");
    public static final Item f_41953_ = plain("red_mushroom");
    public static final Item f_41954_ = plain("crimson_fungus");
    public static final Item f_41955_ = plain("warped_fungus");
    public static final Item f_41982_ = plain("cactus");
    public static final Item f_42002_ = plain("chorus_plant");
    public static final Item f_42003_ = plain("chorus_flower");
    public static final Item f_42022_ = plain("brown_mushroom_block");
    public static final Item f_42023_ = plain("red_mushroom_block");
    public static final Item f_42024_ = plain("mushroom_stem");
    public static final Item f_42029_ = plain("vine");
    public static final Item f_42208_ = plain("rose_bush");
    public static final Item f_42258_ = plain("magma_block");
    public static final Item f_42290_ = plain("tube_coral");
    public static final Item f_42291_ = plain("brain_coral");
    public static final Item f_42292_ = plain("bubble_coral");
    public static final Item f_42293_ = plain("fire_coral");
    public static final Item f_42294_ = plain("horn_coral");
    public static final Item f_42355_ = plain("scute");
    public static final Item f_42400_ = food("mushroom_stew", 6, 0.6F, false, 1);
    public static final Item f_42404_ = plain("wheat_seeds");
    public static final Item f_42410_ = food("apple", 4, 0.3F, false, 64);
    public static final Item f_42436_ = food("golden_apple", 4, 1.2F, true, 64);
    public static final Item f_42437_ = food("enchanted_golden_apple", 4, 1.2F, true, 64);
    /**
     * The BucketItem stub adds no behaviour, so the empty, water and lava buckets neither pick up
     * nor place fluid when used.
     */
    public static final Item f_42446_ = reg("bucket", new BucketItem(new Item.Properties().m_41487_(16)));
    public static final Item f_42447_ = reg("water_bucket", new BucketItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42448_ = reg("lava_bucket", new BucketItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42451_ = plain("redstone");
    public static final Item f_42455_ = reg("milk_bucket", new Item(new Item.Properties().m_41487_(1)) {
        // Drinking milk cures every effect that lists milk among its curative items, and leaves a bucket.
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }

        @Override
        public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
            if (!level.f_46443_) {
                for (MobEffectInstance effect : new ArrayList<>(entity.m_21220_())) {
                    if (effect.m_19544_().getCurativeItems().stream().anyMatch(s -> s.m_150930_(this))) {
                        entity.m_21195_(effect.m_19544_());
                    }
                }
            }
            if (entity instanceof Player player && player.m_150110_().f_35937_) return stack;
            stack.m_41774_(1);
            return stack.m_41619_() ? new ItemStack(f_42446_) : stack;
        }

        @Override
        public int m_8105_(ItemStack stack) {
            return 32;
        }

        @Override
        public UseAnim m_6164_(ItemStack stack) {
            return UseAnim.DRINK;
        }
    });
    public static final Item f_42518_ = plain("slime_ball");
    public static final Item f_42528_ = food("tropical_fish", 1, 0.1F, false, 64);
    public static final Item f_42529_ = food("pufferfish", 1, 0.1F, false, 64);
    public static final Item f_42532_ = plain("ink_sac");
    public static final Item f_42534_ = plain("lapis_lazuli");
    public static final Item f_42542_ = plain("magma_cream");
    public static final Item f_42545_ = plain("ender_eye");
    /**
     * The ender pearl is a plain Item here. Using it throws nothing, unlike Minecraft, where it is
     * thrown as a projectile.
     */
    public static final Item f_42584_ = reg("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42585_ = plain("blaze_rod");
    public static final Item f_42590_ = plain("glass_bottle");
    public static final Item f_42593_ = plain("blaze_powder");
    public static final Item f_42613_ = plain("fire_charge");
    public static final Item f_42675_ = food("poisonous_potato", 2, 0.3F, false, 64);
    public static final Item f_42679_ = plain("wither_skeleton_skull");
    public static final Item f_42686_ = plain("nether_star");
    public static final Item f_42695_ = plain("prismarine_shard");
    public static final Item f_42696_ = plain("prismarine_crystals");
    /**
     * The trident only has durability 250 here. Using it fails because it is not food, whereas
     * Minecraft charges and throws it.
     */
    public static final Item f_42713_ = reg("trident", new Item(new Item.Properties().maxDamage(250)));
    public static final Item f_42715_ = plain("nautilus_shell");
    public static final Item f_42716_ = plain("heart_of_the_sea");
    public static final Item f_42718_ = food("suspicious_stew", 6, 0.6F, true, 1);
    public static final Item f_42730_ = food("chorus_fruit", 4, 0.3F, true, 64);
    public static final Item f_42731_ = plain("popped_chorus_fruit");
    public static final Item f_42732_ = food("beetroot", 1, 0.6F, false, 64);
    public static final Item f_42747_ = reg("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42748_ = plain("shulker_shell");
    public static final Item f_42780_ = food("sweet_berries", 2, 0.1F, false, 64);
    public static final Item f_42783_ = plain("shroomlight");
    public static final Item f_42784_ = plain("honeycomb");
    public static final Item f_42787_ = food("honey_bottle", 6, 0.1F, false, 16);

    private static <T extends Item> T reg(String id, T item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }

    private static Item plain(String id) {
        return reg(id, new Item(new Item.Properties()));
    }

    private static Item food(String id, int nutrition, float saturation, boolean alwaysEat, int stack) {
        FoodProperties.Builder builder = new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation);
        if (alwaysEat) builder = builder.m_38765_();
        return reg(id, new Item(new Item.Properties().m_41487_(stack).m_41489_(builder.m_38767_()).foodValue(nutrition)));
    }
}
