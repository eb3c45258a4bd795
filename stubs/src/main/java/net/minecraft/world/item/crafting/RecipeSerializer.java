// Stand-in for Minecraft: the codec of one recipe class, registered under the id that JSON names in "type".
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** A recipe codec. */
public record RecipeSerializer<T extends Recipe<?>>(MapCodec<T> codec) {
    public static final RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting", AbstractCookingRecipe.codec(SmeltingRecipe::new));
    public static final RecipeSerializer<SmokingRecipe> SMOKING_RECIPE = register("smoking", AbstractCookingRecipe.codec(SmokingRecipe::new));
    public static final RecipeSerializer<BlastingRecipe> BLASTING_RECIPE = register("blasting", AbstractCookingRecipe.codec(BlastingRecipe::new));

    private static <T extends Recipe<?>> RecipeSerializer<T> register(String aName, MapCodec<T> aCodec) {
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, Identifier.parse(aName), new RecipeSerializer<>(aCodec));
    }
}
