// Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider: factory of an entity renderer.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

/**
 * Context here holds only a font and layer definitions; Minecraft's also carries the render
 * dispatcher, item renderer and model set.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final Font font;
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers;

        public Context(Font font, Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
            this.font = font;
            this.layers = layers;
        }

        /** getFont. */
        public Font m_174028_() {
            return font;
        }

        /** bakeLayer: fails for a layer nobody registered, as the real one does. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            Supplier<LayerDefinition> definition = layers.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            return definition.get().m_171564_();
        }
    }
}
