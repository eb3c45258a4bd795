// Stand-in for NeoForge: an ingredient with its own test and codec.
package net.neoforged.neoforge.common.crafting;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.SlotDisplay;

import java.util.stream.Stream;

/** A custom ingredient. */
public interface ICustomIngredient {
    boolean test(ItemStack aStack);
    Stream<Holder<Item>> items();
    boolean isSimple();
    IngredientType<?> getType();

    /** One stack of each item. */
    default SlotDisplay display() { return Ingredient.of(items().map(Holder::value).toArray(Item[]::new)).display(); }
    /** Whether it shows any input. */
    default boolean hasVisibleInputs() { return true; }
    /** The vanilla ingredient that wraps it. */
    default Ingredient toVanilla() { return new Ingredient(this); }
}
