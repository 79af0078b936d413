// Stand-in for net.minecraft.world.item.ItemStack: an item with a count, an optional NBT tag and durability damage.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    public final Item item;
    public int count;
    public CompoundTag tag;
    public int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    /** getItem: air for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int n) {
        m_41764_(count + n);
    }

    /** shrink */
    public void m_41774_(int n) {
        m_41769_(-n);
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().maxStackSize;
    }

    /** isEdible */
    public boolean m_41614_() {
        return m_41720_().food != null;
    }

    /** isDamageableItem */
    public boolean m_41763_() {
        return !m_41619_() && item.maxDamage > 0;
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().maxDamage;
    }

    /** getDamageValue */
    public int m_41773_() {
        return damage;
    }

    /** hurtAndBreak: server side, not for creative players; on break calls onBroken, shrinks by one and resets damage. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || entity.m_9236_().f_46443_) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        // Unbreaking is not applied here; in Minecraft it may skip points of damage.
        damage += Math.max(0, amount);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            damage = 0;
        }
    }

    /** hasTag */
    public boolean m_41782_() {
        return tag != null;
    }

    /** getTag (nullable) */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** copy: same item, count, damage and a copy of the tag. */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** getHoverName: the item's id path in title case ("glass_bottle" gives "Glass Bottle"). */
    public Component m_41786_() {
        // A custom name in the tag is ignored here; Minecraft shows it instead of the item's
        // translated name.
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        String path = key == null ? "air" : key.toString().substring(key.toString().indexOf(':') + 1);
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
