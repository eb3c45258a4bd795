// Stand-in for Minecraft: a smelting recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** A smelting recipe. */
public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(Ingredient aInput, ItemStack aResult, float aExperience, int aCookingTime) { super(aInput, aResult, aExperience, aCookingTime); }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SMELTING_RECIPE; }
    @Override public RecipeType<?> getType() { return RecipeType.SMELTING; }
}
