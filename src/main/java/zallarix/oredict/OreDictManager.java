package zallarix.oredict;

import java.util.ArrayList;
import java.util.List;

import zallarix.code.ItemStackContainer;
import zallarix.code.ItemStackMap;
import zallarix.data.OP;
import zallarix.oredict.event.IOreDictListenerEvent;
import zallarix.oredict.event.IOreDictListenerEvent.OreRegistration;
import zallarix.util.ST;

import net.minecraft.world.item.ItemStack;

/**
 * The OreDict: names of stacks, their listeners and the data that prefixed names give.
 */
public final class OreDictManager {
    /**
     * This is the single instance, since the constructor is private.
     */
    public static final OreDictManager INSTANCE = new OreDictManager();
    /** Data of prefixed names by item and metadata. */
    public final ItemStackMap<ItemStackContainer, OreDictItemData> mItemData = new ItemStackMap<>();
    private final List<OreRegistration> mRegistrations = new ArrayList<>();
    private final List<IOreDictListenerEvent> mListeners = new ArrayList<>();

    private OreDictManager() {}

    /** Adds the listener and tells it the names registered so far. */
    public void addListener(IOreDictListenerEvent aListener) {
        List<OreRegistration> tEarlier;
        // Adding the listener and copying the list under one lock means each registration reaches
        // each listener exactly once, whichever of the two runs first.
        synchronized (this) { mListeners.add(aListener); tEarlier = new ArrayList<>(mRegistrations); }
        // Listeners are called outside the lock, so a slow listener does not hold up registrations
        // on other threads.
        for (OreRegistration tEvent : tEarlier) aListener.onOreRegistration(tEvent);
    }

    /**
     * Records the name for the stack and tells every listener. Where the name is a prefix (the
     * longest that matches) followed by a material name, records that data for the stack.
     */
    public void registerOre(String aName, ItemStack aStack) {
        // The event holds a copy, so later changes to the caller's stack do not show up in it. For
        // an invalid stack the copy is null.
        OreRegistration tEvent = new OreRegistration(aName, ST.copy(aStack));
        List<IOreDictListenerEvent> tListeners;
        synchronized (this) { mRegistrations.add(tEvent); tListeners = new ArrayList<>(mListeners); }
        OreDictPrefix tPrefix = null;
        // For "oreDeepslateBlockium", both "ore" and "oreDeepslate" match. The longer one wins,
        // which leaves "Blockium" as the material name.
        for (OreDictPrefix tKnown : OP.PREFIXES.values()) if (aName.startsWith(tKnown.mName) && (tPrefix == null || tKnown.mName.length() > tPrefix.mName.length())) tPrefix = tKnown;
        // An unknown material records no data, but the listeners are still told.
        OreDictMaterial tMaterial = tPrefix == null ? null : OreDictMaterial.MATERIALS.get(aName.substring(tPrefix.mName.length()));
        // A later name for the same item and metadata replaces this data.
        if (tMaterial != null) mItemData.put(new ItemStackContainer(aStack), new OreDictItemData(tPrefix, new OreDictMaterialStack(tMaterial)));
        // Listeners run after the data is stored, so they can already look it up.
        for (IOreDictListenerEvent tListener : tListeners) tListener.onOreRegistration(tEvent);
    }
}
