// Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider: factory of an entity renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final Font font;

        public Context(Font font) {
            this.font = font;
        }

        /** getFont. */
        public Font m_174028_() {
            return font;
        }
    }
}
