// Stand-in for Minecraft: what a recipe viewer shows in a slot.
package net.minecraft.world.item.crafting.display;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

import java.util.List;

/** A slot's display and the stacks it shows. */
public interface SlotDisplay {
    List<ItemStack> resolveForStacks(ContextMap aContext);

    /** One stack. */
    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
        @Override public List<ItemStack> resolveForStacks(ContextMap aContext) { return List.of(stack.create()); }
    }

    /** Nothing. */
    final class Empty implements SlotDisplay {
        public static final Empty INSTANCE = new Empty();
        @Override public List<ItemStack> resolveForStacks(ContextMap aContext) { return List.of(); }
    }

    /** The stacks of several displays. */
    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
        @Override public List<ItemStack> resolveForStacks(ContextMap aContext) { return contents.stream().flatMap(t -> t.resolveForStacks(aContext).stream()).toList(); }
    }
}
