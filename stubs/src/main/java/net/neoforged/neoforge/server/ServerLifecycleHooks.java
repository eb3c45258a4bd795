// Stand-in for NeoForge: the server that is running.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/** Server lifecycle. */
public final class ServerLifecycleHooks {
    private static volatile MinecraftServer sCurrentServer;

    /** The running server, or null. */
    public static MinecraftServer getCurrentServer() { return sCurrentServer; }
    /** Called by a starting server. */
    public static void handleServerAboutToStart(MinecraftServer aServer) { sCurrentServer = aServer; }
}
