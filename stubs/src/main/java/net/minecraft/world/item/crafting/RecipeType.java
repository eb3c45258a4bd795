// Stand-in for Minecraft: the kinds of recipe that a block looks up.
package net.minecraft.world.item.crafting;

/** A recipe kind. */
public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>("smelting");
    public static final RecipeType<SmokingRecipe> SMOKING = new RecipeType<>("smoking");
    public static final RecipeType<BlastingRecipe> BLASTING = new RecipeType<>("blasting");
    private final String mName;

    private RecipeType(String aName) { mName = aName; }

    @Override public String toString() { return mName; }
}
