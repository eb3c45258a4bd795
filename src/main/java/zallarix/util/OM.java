package zallarix.util;

import zallarix.code.ItemStackContainer;
import zallarix.oredict.OreDictItemData;
import zallarix.oredict.OreDictManager;

import net.minecraft.world.item.ItemStack;

/**
 * OreDict lookups.
 */
public class OM {
    /** The data recorded for the stack's item and metadata, else for its item with wildcard metadata, else null. */
    public static OreDictItemData anydata(ItemStack aStack) {
        // The exact item and metadata come first, so a specific entry wins over a wildcard entry
        // for the same item.
        OreDictItemData rData = OreDictManager.INSTANCE.mItemData.get(new ItemStackContainer(aStack));
        // Metadata 32767 is the wildcard key.
        return rData != null ? rData : OreDictManager.INSTANCE.mItemData.get(new ItemStackContainer(ST.item(aStack), 32767));
    }
}
