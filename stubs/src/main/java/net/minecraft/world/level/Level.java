// Stand-in for Minecraft: a world.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;

/** A world with its features and registries. */
public class Level {
    private final FeatureFlagSet mFeatures = new FeatureFlagSet();
    private final RegistryAccess mRegistries = new RegistryAccess();

    public FeatureFlagSet enabledFeatures() { return mFeatures; }
    public RegistryAccess registryAccess() { return mRegistries; }
}
