// Stand-in for Minecraft: a furnace, smoker or blast furnace recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Cooks what its ingredient accepts into a copy of its result. */
public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    private final Ingredient mInput;
    final ItemStack mResult;
    private final float mExperience;
    private final int mCookingTime;

    protected AbstractCookingRecipe(Ingredient aInput, ItemStack aResult, float aExperience, int aCookingTime) {
        mInput = aInput; mResult = aResult; mExperience = aExperience; mCookingTime = aCookingTime;
    }

    public Ingredient input() { return mInput; }
    public float experience() { return mExperience; }
    public int cookingTime() { return mCookingTime; }

    @Override public boolean matches(SingleRecipeInput aInput, Level aLevel) { return mInput.test(aInput.item()); }
    @Override public ItemStack assemble(SingleRecipeInput aInput) { return mResult.copy(); }

    /** Makes a cooking recipe from its fields. */
    public interface Factory<T extends AbstractCookingRecipe> { T create(Ingredient aInput, ItemStack aResult, float aExperience, int aCookingTime); }

    /** The fields ingredient, result, experience and cookingtime. */
    static <T extends AbstractCookingRecipe> MapCodec<T> codec(Factory<T> aFactory) {
        // Reading requires experience and cookingtime, unlike Minecraft, which defaults them when
        // missing; group and category are neither written nor read.
        return MapCodec.of((aRecipe, aJSON) -> {
            aJSON.add("ingredient", Ingredient.CODEC.write(aRecipe.input())); aJSON.add("result", ItemStack.CODEC.write(aRecipe.mResult));
            aJSON.addProperty("experience", aRecipe.experience()); aJSON.addProperty("cookingtime", aRecipe.cookingTime());
        }, aJSON -> aFactory.create(Ingredient.CODEC.read(aJSON.get("ingredient")), ItemStack.CODEC.read(aJSON.get("result")),
            aJSON.get("experience").getAsFloat(), aJSON.get("cookingtime").getAsInt()));
    }
}
