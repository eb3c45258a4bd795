// Stand-in for Minecraft: a recipe and its id.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.Identifier;

/** A loaded recipe under its id. */
public record RecipeHolder<T extends Recipe<?>>(Identifier id, T value) {}
