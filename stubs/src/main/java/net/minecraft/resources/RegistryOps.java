// Stand-in for Minecraft: a codec format that can look up registries.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.RegistryAccess;

/** A format with the registries that codecs look ids up in. */
public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> mOps;
    private final RegistryAccess mRegistries;

    private RegistryOps(DynamicOps<T> aOps, RegistryAccess aRegistries) { mOps = aOps; mRegistries = aRegistries; }

    /** The format with the given registries. */
    public static <T> RegistryOps<T> create(DynamicOps<T> aOps, RegistryAccess aRegistries) { return new RegistryOps<>(aOps, aRegistries); }
}
