package zallarix.code;

import zallarix.util.ST;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A key made of a stack's item and metadata.
 */
public record ItemStackContainer(Item mItem, int mMeta) {
    /** The key of the stack. */
    public ItemStackContainer(ItemStack aStack) { this(ST.item(aStack), ST.meta(aStack)); }
}
