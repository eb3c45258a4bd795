// Stand-in for Minecraft: a codec format that can look up registries; here the registries are static.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.RegistryAccess;

/** A format with the registries that codecs look ids up in. */
public final class RegistryOps<T> implements DynamicOps<T> {
    /** The format with the given registries. */
    public static <T> RegistryOps<T> create(DynamicOps<T> aOps, RegistryAccess aRegistries) { return new RegistryOps<>(); }
}
