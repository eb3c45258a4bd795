// Stand-in for Minecraft: the enabled feature flags; none are told apart here.
package net.minecraft.world.flag;

/** A set of feature flags. */
public final class FeatureFlagSet {}
