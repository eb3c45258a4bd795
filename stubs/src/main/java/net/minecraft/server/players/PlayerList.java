// Stand-in for Minecraft: the connected players.
package net.minecraft.server.players;

/** The players; none are connected here. */
public class PlayerList {
    /** Sends the reloaded recipes to the players; with none connected, nothing is sent. */
    public void reloadResources() {}
}
