// Stand-in for net.minecraft.client.model.geom.builders.MeshDefinition: the root part of a model mesh.
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(CubeListBuilder.m_171558_());

    /** getRoot */
    public PartDefinition m_171576_() {
        return root;
    }
}
