// Stand-in for NeoForge: the registered kind of a custom ingredient, with its codec.
package net.neoforged.neoforge.common.crafting;

import com.mojang.serialization.MapCodec;

/** A custom ingredient kind. */
public record IngredientType<T extends ICustomIngredient>(MapCodec<T> codec) {}
