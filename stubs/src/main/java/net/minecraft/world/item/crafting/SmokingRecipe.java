// Stand-in for Minecraft: a smoking recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** A smoking recipe. */
public class SmokingRecipe extends AbstractCookingRecipe {
    public SmokingRecipe(Ingredient aInput, ItemStack aResult, float aExperience, int aCookingTime) { super(aInput, aResult, aExperience, aCookingTime); }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SMOKING_RECIPE; }
    @Override public RecipeType<?> getType() { return RecipeType.SMOKING; }
}
