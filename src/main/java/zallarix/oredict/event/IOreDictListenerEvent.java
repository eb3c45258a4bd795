package zallarix.oredict.event;

import net.minecraft.world.item.ItemStack;

/**
 * Told of every OreDict registration.
 */
@FunctionalInterface
public interface IOreDictListenerEvent {
    /** Called for one registration. */
    void onOreRegistration(OreRegistration aEvent);

    /** One registered name and its stack. */
    final class OreRegistration {
        public final String mOreDictName;
        /**
         * This is the copy made at registration, shared by every listener, and null for an invalid
         * stack.
         */
        public final ItemStack mStack;

        public OreRegistration(String aOreDictName, ItemStack aStack) { mOreDictName = aOreDictName; mStack = aStack; }
    }
}
