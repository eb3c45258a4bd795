package zallarix.recipes;

import net.minecraft.world.item.ItemStack;

/**
 * A recipe of a recipe map: its input and output stacks.
 */
public class Recipe {
    /** Inputs and outputs. */
    public final ItemStack[] mInputs, mOutputs;

    /**
     * The arrays are kept exactly as given, not copied.
     */
    public Recipe(ItemStack[] aInputs, ItemStack[] aOutputs) { mInputs = aInputs; mOutputs = aOutputs; }
}
