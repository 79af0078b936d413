// Stand-in for net.minecraft.world.food.FoodData: a player's hunger points and saturation.
package net.minecraft.world.food;

public class FoodData {
    public int foodLevel = 20;
    public float saturation = 5.0F;

    /** getFoodLevel */
    public int m_38702_() {
        return foodLevel;
    }

    /** setFoodLevel */
    public void m_38705_(int level) {
        this.foodLevel = level;
    }

    /** setSaturation */
    public void m_38717_(float saturation) {
        this.saturation = saturation;
    }
}
