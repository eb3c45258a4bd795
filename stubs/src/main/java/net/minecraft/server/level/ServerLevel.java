// Stand-in for Minecraft: a world on the server.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

/** A server world. */
public class ServerLevel extends Level {}
