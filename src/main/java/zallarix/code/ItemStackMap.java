package zallarix.code;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

/**
 * A hash map keyed by item and metadata.
 */
public class ItemStackMap<K extends ItemStackContainer, V> extends ConcurrentHashMap<K, V> {
    /** An empty map. */
    public ItemStackMap() {}
    /** An empty map; the flag is not read here. */
    public ItemStackMap(boolean aUnused) {}

    /** True if the stack's item and metadata is a key, or, with the flag, its item with wildcard metadata. */
    public boolean containsKey(ItemStack aStack, boolean aWildcard) {
        ItemStackContainer tKey = new ItemStackContainer(aStack);
        // The exact key is tried first. Only with the flag set does the item with wildcard
        // metadata 32767 count as well.
        return containsKey(tKey) || aWildcard && containsKey(new ItemStackContainer(tKey.mItem(), 32767));
    }
}
