// Stand-in for Minecraft: what a recipe is matched against.
package net.minecraft.world.item.crafting;

/** A recipe's input. */
public interface RecipeInput {}
