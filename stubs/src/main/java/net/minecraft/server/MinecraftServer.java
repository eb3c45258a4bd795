// Stand-in for Minecraft: the server, running its work on its own server thread.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A server with one world, its recipes and a server thread. */
public class MinecraftServer {
    private final RecipeManager mRecipeManager;
    private final ServerLevel mOverworld = new ServerLevel();
    private final PlayerList mPlayerList = new PlayerList();
    private volatile Thread mThread;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(aTask -> {
        Thread r = new Thread(aTask, "Server thread"); r.setDaemon(true); return mThread = r;
    });

    public MinecraftServer(RecipeManager aRecipeManager) { mRecipeManager = aRecipeManager; }

    /** Becomes the current server, finishes loading its recipes and posts ServerStartedEvent on the server thread. */
    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        executeBlocking(() -> { mRecipeManager.finalizeRecipeLoading(mOverworld.enabledFeatures()); NeoForge.EVENT_BUS.post(new ServerStartedEvent(this)); });
    }

    public ServerLevel overworld() { return mOverworld; }
    public RecipeManager getRecipeManager() { return mRecipeManager; }
    public PlayerList getPlayerList() { return mPlayerList; }
    public boolean isSameThread() { return Thread.currentThread() == mThread; }

    /** Queues the task to the server thread; what it throws is printed. */
    public void execute(Runnable aTask) {
        mExecutor.execute(() -> { try { aTask.run(); } catch (RuntimeException e) { e.printStackTrace(); } });
    }

    /** Runs the task on the server thread and waits for it. */
    public void executeBlocking(Runnable aTask) {
        if (isSameThread()) { aTask.run(); return; }
        try { mExecutor.submit(aTask).get(); }
        catch (ExecutionException e) { throw e.getCause() instanceof RuntimeException t ? t : new RuntimeException(e.getCause()); }
        catch (InterruptedException e) { Thread.currentThread().interrupt(); throw new RuntimeException(e); }
    }
}
