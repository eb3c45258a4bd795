// Stand-in for Minecraft: a blasting recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** A blasting recipe. */
public class BlastingRecipe extends AbstractCookingRecipe {
    public BlastingRecipe(Ingredient aInput, ItemStack aResult, float aExperience, int aCookingTime) { super(aInput, aResult, aExperience, aCookingTime); }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.BLASTING_RECIPE; }
    @Override public RecipeType<?> getType() { return RecipeType.BLASTING; }
}
