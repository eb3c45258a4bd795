// Stand-in for Minecraft: a reference to a registered value.
package net.minecraft.core;

/** Holds a registered value. */
public interface Holder<T> {
    T value();
}
