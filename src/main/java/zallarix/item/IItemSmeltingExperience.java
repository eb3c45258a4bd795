package zallarix.item;

import net.minecraft.world.item.ItemStack;

/**
 * An item that sets its own smelting experience.
 */
public interface IItemSmeltingExperience {
    /** The experience for smelting into this stack, -1 where the item sets none. */
    float getSmeltingExperience(ItemStack aStack);
}
