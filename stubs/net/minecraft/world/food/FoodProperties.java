// Stand-in for net.minecraft.world.food.FoodProperties: what eating an item gives.
package net.minecraft.world.food;

/**
 * Carries only nutrition, saturation modifier and always-eat; vanilla also has meat, fast-food and
 * effect fields.
 */
public class FoodProperties {
    public final int nutrition;
    public final float saturationModifier;
    public final boolean canAlwaysEat;

    public FoodProperties(int nutrition, float saturationModifier, boolean canAlwaysEat) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        public Builder() {
        }

        /** saturationMod */
        public Builder m_38758_(float modifier) {
            this.saturationModifier = modifier;
            return this;
        }

        /** nutrition */
        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** alwaysEat */
        public Builder m_38765_() {
            this.canAlwaysEat = true;
            return this;
        }

        /** build */
        public FoodProperties m_38767_() {
            return new FoodProperties(nutrition, saturationModifier, canAlwaysEat);
        }
    }
}
