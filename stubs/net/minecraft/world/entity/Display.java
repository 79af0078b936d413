// Stand-in for net.minecraft.world.entity.Display: display entities; TextDisplay shows a floating text (saved as text/background/billboard/scale).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    public String billboard = "fixed";
    public float scale = 1.0F;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
        noGravity = true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("billboard", billboard);
        // A single float under "scale" here; vanilla saves the scale as a three-part vector inside
        // the "transformation" compound.
        tag.m_128350_("scale", scale);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("billboard")) billboard = tag.m_128461_("billboard");
        if (tag.m_128441_("scale")) scale = (float) tag.m_128459_("scale");
    }

    public static class TextDisplay extends Display {
        /** The text as component JSON. */
        public String text = "{\"text\":\"\"}";
        public int background = 0x40000000;

        public TextDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        @Override
        protected void m_7380_(CompoundTag tag) {
            super.m_7380_(tag);
            tag.m_128359_("text", text);
            tag.m_128405_("background", background);
        }

        @Override
        protected void m_7378_(CompoundTag tag) {
            super.m_7378_(tag);
            if (tag.m_128441_("text")) text = tag.m_128461_("text");
            if (tag.m_128441_("background")) background = tag.m_128451_("background");
        }
    }
}
