// Stand-in for Minecraft: access to the registries; here they are the static ones of BuiltInRegistries.
package net.minecraft.core;

/** The registries a level sees. */
public final class RegistryAccess {}
