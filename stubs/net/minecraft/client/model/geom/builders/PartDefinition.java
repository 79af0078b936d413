// Stand-in for net.minecraft.client.model.geom.builders.PartDefinition: a named tree of cube lists.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final CubeListBuilder cubes;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes) {
        this.cubes = cubes;
    }

    /** addOrReplaceChild: the pose is not kept, as nothing is drawn. */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes);
        children.put(name, child);
        return child;
    }

    /** Plain internal: the baked part. */
    ModelPart bake() {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake()));
        return new ModelPart(cubes.boxes, baked);
    }
}
