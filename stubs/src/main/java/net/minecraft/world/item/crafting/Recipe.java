// Stand-in for Minecraft: a recipe, and the codec of any recipe through its serializer.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A recipe over an input of type T. */
public interface Recipe<T extends RecipeInput> {
    /** The serializer's id under "type", with the serializer's fields. */
    @SuppressWarnings("unchecked")
    Codec<Recipe<?>> CODEC = Codec.of(aRecipe -> {
        JsonObject r = new JsonObject();
        r.addProperty("type", BuiltInRegistries.RECIPE_SERIALIZER.getKey(aRecipe.getSerializer()).toString());
        ((MapCodec<Recipe<?>>) aRecipe.getSerializer().codec()).encode(aRecipe, r);
        return r;
    }, aJSON -> BuiltInRegistries.RECIPE_SERIALIZER.getValueOrThrow(Identifier.parse(aJSON.getAsJsonObject().get("type").getAsString())).codec().decode(aJSON.getAsJsonObject()));

    boolean matches(T aInput, Level aLevel);
    ItemStack assemble(T aInput);
    RecipeSerializer<?> getSerializer();
    RecipeType<?> getType();
}
