package zallarix.data;

import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Constants shared by the mod.
 */
public class CS {
    /** The "no stack" value. */
    public static final ItemStack NI = null;
    /** Log streams. */
    public static final PrintStream OUT = System.out, ERR = System.err;
    /** Zero-length fluid array. */
    public static final FluidStack[] ZL_FS = new FluidStack[0];

    /**
     * Flattened item families: one Item per former metadata value, under a head item.
     */
    public static class Flattened {
        /**
         * Each member maps to its head, and the head maps to itself, so a head counts as part of
         * its own family.
         */
        private static final Map<Item, Item> HEADS = new ConcurrentHashMap<>();

        /** Enters the head and its members into the head's family. */
        public static void add(Item aHead, Item... aMembers) { HEADS.put(aHead, aHead); for (Item tMember : aMembers) HEADS.put(tMember, aHead); }
        /** The head item of the item's family, null for an item in no family. */
        public static Item headItemOf(Item aItem) { return aItem == null ? null : HEADS.get(aItem); }
        /** True for two items of one family. */
        public static boolean sameFamily(Item aFirst, Item aSecond) { Item tHead = headItemOf(aFirst); return tHead != null && tHead == headItemOf(aSecond); }
    }
}
