// Stand-in for Minecraft: the one stack in a furnace's input slot.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** One input stack. */
public record SingleRecipeInput(ItemStack item) implements RecipeInput {}
