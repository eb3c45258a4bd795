// Stand-in for Minecraft: parameters handed to a display; here only the level.
package net.minecraft.util.context;

import net.minecraft.world.level.Level;

/** A display's parameters. */
public record ContextMap(Level level) {}
