// Stand-in for NeoForge: posted once the server has started.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

/** The server has started. */
public class ServerStartedEvent {
    private final MinecraftServer mServer;

    public ServerStartedEvent(MinecraftServer aServer) { mServer = aServer; }

    public MinecraftServer getServer() { return mServer; }
}
