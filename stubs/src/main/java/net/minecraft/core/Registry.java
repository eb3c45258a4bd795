// Stand-in for Minecraft: a registry of values by id.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values by id, and ids by value. */
public final class Registry<T> implements Iterable<T> {
    private final Map<Identifier, T> mValues = new ConcurrentHashMap<>();
    private final Map<T, Identifier> mIDs = new ConcurrentHashMap<>();

    /** Registers the value under the id and returns it. */
    public static <V, T extends V> T register(Registry<V> aRegistry, Identifier aID, T aValue) {
        // A duplicate id overwrites here, unlike Minecraft's registry, which throws.
        aRegistry.mValues.put(aID, aValue); aRegistry.mIDs.put(aValue, aID); return aValue;
    }

    /** The id of the value, or null. */
    public Identifier getKey(T aValue) { return mIDs.get(aValue); }
    /** The value of the id, or null. */
    public T getValue(Identifier aID) { return mValues.get(aID); }
    /** The value of the id; throws for an unknown id. */
    public T getValueOrThrow(Identifier aID) {
        T r = mValues.get(aID);
        if (r == null) throw new IllegalStateException("Missing key in registry: " + aID);
        return r;
    }

    @Override public Iterator<T> iterator() { return mValues.values().iterator(); }
}
