package zallarix.data;

import java.util.ArrayList;
import java.util.List;

import zallarix.recipes.FurnaceRecipes;
import zallarix.recipes.Recipe;
import zallarix.util.ST;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Recipe maps.
 */
public class RM {
    /** The furnace recipes that machines and recipe viewers read. */
    public static final FurnaceMap Furnace = new FurnaceMap();

    /** The furnace recipe map: recipes found through {@link FurnaceRecipes#smelting()}, and those shown. */
    public static class FurnaceMap {
        /** The recipes shown. */
        public final List<Recipe> mRecipeList = new ArrayList<>();

        /** A recipe from the first input, count 1, to its smelting result, or null where there is none. */
        public Recipe findRecipe(Object aTileEntity, Recipe aRecipe, boolean aNotUnificated, long aSize, ItemStack aSpecialSlot, FluidStack[] aFluids, ItemStack... aInputs) {
            // Only the first input is read, copied with count 1, and the other arguments are
            // ignored. An empty input array throws.
            ItemStack tInput = ST.amount(1, aInputs[0]), tOutput = FurnaceRecipes.smelting().getSmeltingResult(tInput);
            // The output is copied, so the caller cannot change the stored result.
            return ST.invalid(tOutput) ? null : new Recipe(ST.array(tInput), ST.array(ST.copy(tOutput)));
        }

        /** Adds the recipe and returns it; null for a null recipe, or when asked to check and a listed recipe has the same input. */
        public Recipe addFakeRecipe(boolean aCheckForCollisions, Recipe aRecipe) {
            // Only first inputs are compared, with components counted and wildcard metadata
            // matching any metadata.
            if (aRecipe == null || aCheckForCollisions && mRecipeList.stream().anyMatch(t -> ST.equal(t.mInputs[0], aRecipe.mInputs[0], false))) return null;
            mRecipeList.add(aRecipe); return aRecipe;
        }

        /** Takes the recipe out. */
        public void remove(Recipe aRecipe) { mRecipeList.remove(aRecipe); }
    }
}
