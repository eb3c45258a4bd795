package zallarix.recipes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * The game's smoking recipe that cooks the results of one {@link FurnaceRecipes.Dispatch}.
 */
public class GT6SmokingDispatcher extends SmokingRecipe {
    /** The dispatch that answers for this recipe. */
    public final FurnaceRecipes.Dispatch mDispatch;

    public GT6SmokingDispatcher(FurnaceRecipes.Dispatch aDispatch, float aExperience) {
        // The result is left empty because assemble asks the dispatch for each input. The
        // ingredient lists the dispatch's showcase, and the cook time is 100 ticks.
        super(new FurnaceRecipes.RuntimeIngredient(aDispatch.showcase()).toVanilla(), ItemStack.EMPTY, aExperience, 100);
        mDispatch = aDispatch;
    }

    /**
     * Matching goes to the dispatch alone, and the level is never read.
     */
    @Override public boolean matches(SingleRecipeInput aInput, Level aLevel) { return mDispatch.matches(aInput.item()); }
    @Override public ItemStack assemble(SingleRecipeInput aInput) { return mDispatch.assemble(aInput.item()); }
}
