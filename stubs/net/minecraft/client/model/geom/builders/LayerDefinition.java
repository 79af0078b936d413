// Stand-in for net.minecraft.client.model.geom.builders.LayerDefinition: a baked-model definition; holds nothing.
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
}
