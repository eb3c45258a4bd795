// Stand-in for Minecraft: the server's loaded recipes and the lookup that furnaces use.
package net.minecraft.world.item.crafting;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/** The recipe list; lookups read the list as of the last finalizeRecipeLoading. */
public class RecipeManager {
    private volatile List<RecipeHolder<?>> mRecipes;
    private volatile Map<RecipeType<?>, List<RecipeHolder<?>>> mByType = Map.of();

    public RecipeManager(Collection<RecipeHolder<?>> aRecipes) { mRecipes = List.copyOf(aRecipes); }

    public Collection<RecipeHolder<?>> getRecipes() { return mRecipes; }
    public void replaceRecipes(Collection<RecipeHolder<?>> aRecipes) { mRecipes = List.copyOf(aRecipes); }

    /** Indexes the recipe list by type for the lookups. */
    public void finalizeRecipeLoading(FeatureFlagSet aFeatures) {
        // The feature set is ignored here; Minecraft's version takes the enabled features into
        // account.
        mByType = mRecipes.stream().collect(Collectors.groupingBy(t -> t.value().getType()));
    }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> aType, I aInput, Level aLevel) {
        for (RecipeHolder<?> t : mByType.getOrDefault(aType, List.of())) if (((Recipe<I>) t.value()).matches(aInput, aLevel)) return Optional.of((RecipeHolder<T>) t);
        return Optional.empty();
    }
}
