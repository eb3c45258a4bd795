// Stand-in for Minecraft: an unchangeable description of a stack, as displays hold it.
package net.minecraft.world.item;

/** A stack kept as a copy. */
public final class ItemStackTemplate {
    private final ItemStack mStack;

    private ItemStackTemplate(ItemStack aStack) { mStack = aStack.copy(); }

    /** The template of a stack that is not empty. */
    public static ItemStackTemplate fromNonEmptyStack(ItemStack aStack) {
        if (aStack.isEmpty()) throw new IllegalArgumentException("Empty stack");
        return new ItemStackTemplate(aStack);
    }

    /** A new stack made from the template. */
    public ItemStack create() { return mStack.copy(); }
}
