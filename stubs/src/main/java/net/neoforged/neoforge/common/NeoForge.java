// Stand-in for NeoForge: the game's event bus.
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** NeoForge's buses. */
public final class NeoForge {
    public static final Bus EVENT_BUS = new Bus();

    /** Hands each posted event to the listeners of its class. */
    public static final class Bus {
        private final List<Map.Entry<Class<?>, Consumer<Object>>> mListeners = new CopyOnWriteArrayList<>();

        /** Listens for events of the class. */
        public <T> void addListener(Class<T> aType, Consumer<T> aListener) { mListeners.add(Map.entry(aType, t -> aListener.accept(aType.cast(t)))); }

        /** Tells each listener of the event's class. */
        public <T> T post(T aEvent) {
            for (Map.Entry<Class<?>, Consumer<Object>> t : mListeners) if (t.getKey().isInstance(aEvent)) t.getValue().accept(aEvent);
            return aEvent;
        }
    }
}
