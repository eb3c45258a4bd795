// Stand-in for Minecraft: an item type.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;

import java.util.Map;

/** An item type with its default components. */
public class Item {
    final Map<DataComponentType<?>, ?> mComponents;

    public Item() { this(Map.of()); }
    public Item(Map<DataComponentType<?>, ?> aComponents) { mComponents = Map.copyOf(aComponents); }

    /** The holder of this item in the item registry. */
    public Holder<Item> builtInRegistryHolder() { return () -> this; }
}
