// Stand-in for Minecraft: sets of item stacks by item and components.
package net.minecraft.world.item;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Item stack sets. */
public final class ItemStackLinkedSet {
    /** An ordered set in which stacks with the same item and components are one element. */
    public static Set<ItemStack> createTypeAndComponentsSet() {
        return new AbstractSet<>() {
            private final Map<List<Object>, ItemStack> mStacks = new LinkedHashMap<>();
            @Override public boolean add(ItemStack aStack) { return mStacks.putIfAbsent(List.of(aStack.getItem(), Map.copyOf(aStack.mComponents)), aStack) == null; }
            @Override public Iterator<ItemStack> iterator() { return mStacks.values().iterator(); }
            @Override public int size() { return mStacks.size(); }
        };
    }
}
