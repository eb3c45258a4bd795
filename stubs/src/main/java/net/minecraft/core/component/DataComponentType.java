// Stand-in for Minecraft: a kind of data that an item stack carries.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

/** A component kind, its id and its codec (null where it is not saved). */
public record DataComponentType<T>(String id, Codec<T> codec) {}
