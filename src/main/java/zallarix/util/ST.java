package zallarix.util;

import zallarix.data.CS;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Item stack helpers. Metadata is the stack's damage value; 32767 is the wildcard.
 */
public class ST {
    /** Not null and not empty. */
    public static boolean valid(ItemStack aStack) { return aStack != null && !aStack.isEmpty(); }
    /** Null or empty. */
    public static boolean invalid(ItemStack aStack) { return !valid(aStack); }
    /** The item, null for an invalid stack. */
    public static Item item(ItemStack aStack) { return valid(aStack) ? aStack.getItem() : null; }
    /** The metadata as stored, 0 when unset. */
    public static int meta(ItemStack aStack) { Integer tMeta = aStack == null ? null : aStack.get(DataComponents.DAMAGE); return tMeta == null ? 0 : tMeta; }

    /** Same item (or one flattened family under a wildcard), same or wildcard metadata, and unless ignored the same components. */
    public static boolean equal(ItemStack aFirst, ItemStack aSecond, boolean aIgnoreComponents) {
        // A null or empty stack never equals anything, not even another empty stack.
        if (invalid(aFirst) || invalid(aSecond)) return false;
        // A wildcard on either side is enough to skip the metadata comparison.
        boolean tWildcard = meta(aFirst) == 32767 || meta(aSecond) == 32767;
        // A family counts only under a wildcard. A head and a member, both at plain metadata, are
        // not equal. Without the wildcard the metadata must match exactly, so metadata 3 and 4
        // differ.
        return (item(aFirst) == item(aSecond) || tWildcard && CS.Flattened.sameFamily(item(aFirst), item(aSecond)))
            && (tWildcard || meta(aFirst) == meta(aSecond)) && (aIgnoreComponents || ItemStack.isSameItemSameComponents(aFirst, aSecond));
    }

    /** A copy, NI for an invalid stack. */
    public static ItemStack copy(ItemStack aStack) { return valid(aStack) ? aStack.copy() : CS.NI; }
    /** A copy with the given count, NI for an invalid stack. */
    public static ItemStack amount(long aAmount, ItemStack aStack) { return valid(aStack) ? aStack.copyWithCount((int) aAmount) : CS.NI; }
    /** True if the stack is food. */
    public static boolean edible(ItemStack aStack) { return valid(aStack) && aStack.has(DataComponents.FOOD); }
    /** The stacks as an array. */
    public static ItemStack[] array(ItemStack... aStacks) { return aStacks; }
}
