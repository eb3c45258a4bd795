package zallarix;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import zallarix.recipes.FurnaceRecipes;
import zallarix.recipes.GT6BlastingDispatcher;
import zallarix.recipes.GT6SmeltingDispatcher;
import zallarix.recipes.GT6SmokingDispatcher;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The mod's class, constructed by the game's mod loader.
 */
@Mod("zallarix")
public class GT_API {
    /** Item set-up waiting to run at server start. */
    public static final List<Runnable> DEFERRED_ITEM_INIT = new ArrayList<>();
    /** True while {@link #DEFERRED_ITEM_INIT} runs. */
    public static boolean sDeferredItemInitRunning = false;

    /** Registers the furnace ingredient type and listens for the server start. */
    public GT_API() {
        // The ingredient type is registered in the constructor, before any dispatcher is built,
        // because every dispatcher's ingredient comes from RuntimeIngredient.toVanilla().
        Registry.register(NeoForgeRegistries.INGREDIENT_TYPES, Identifier.parse("zallarix:runtime"), FurnaceRecipes.RUNTIME_INGREDIENT_TYPE);
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, GT_API::onServerStarted);
    }

    /** Runs the deferred item set-up, imports the vanilla smelting recipes and publishes the furnace changes made so far. */
    private static void onServerStarted(ServerStartedEvent aEvent) {
        MinecraftServer aServer = aEvent.getServer();
        // The flag is cleared in finally, so a task that throws does not leave it set. The tasks
        // after the failed one stay queued.
        sDeferredItemInitRunning = true;
        // Tasks always come off index 0, so they run in insertion order. A task queued by a
        // running task also runs in this pass.
        try { while (!DEFERRED_ITEM_INIT.isEmpty()) DEFERRED_ITEM_INIT.remove(0).run(); } finally { sDeferredItemInitRunning = false; }
        // This runs only after the deferred queue is empty, and only recipes of type SMELTING are
        // handed over.
        FurnaceRecipes.smelting().restoreVanilla(aServer.getRecipeManager().getRecipes().stream().filter(t -> t.value().getType() == RecipeType.SMELTING).toList(), aServer.overworld());
        // This comes after the import, so the published state includes the imported recipes.
        FurnaceRecipes.beginChange(); FurnaceRecipes.endChange();
    }

    /**
     * Rebuilds the server's recipes: drops those with the given ids and the previous dispatchers, filters
     * the rest, and adds one dispatcher per channel and experience of its current results, zero included.
     */
    public static void removeDatapackRecipes(MinecraftServer aServer, Set<Identifier> aIDs) {
        FurnaceRecipes.NativeFilter tFilter = new FurnaceRecipes.NativeFilter(aServer.overworld());
        List<RecipeHolder<?>> tRecipes = new ArrayList<>();
        // Earlier dispatchers are dropped here, so repeated calls do not stack copies. Every
        // recipe that is kept passes through the filter.
        for (RecipeHolder<?> tHolder : aServer.getRecipeManager().getRecipes())
            if (!aIDs.contains(tHolder.id()) && !FurnaceRecipes.dispatcher(tHolder.value())) tRecipes.add(tFilter.filter(tHolder));
        for (FurnaceRecipes tChannel : new FurnaceRecipes[] {FurnaceRecipes.smelting(), FurnaceRecipes.smoking(), FurnaceRecipes.blasting()}) {
            // The set is seeded with 0 so every channel gets a zero-experience dispatcher, even
            // one with no candidates. Repeated values collapse into one.
            Set<Float> tXPs = new LinkedHashSet<>(List.of(0.0F));
            for (ItemStack tInput : tChannel.candidates()) tXPs.add(tChannel.func_151398_b(tChannel.getSmeltingResult(tInput)));
            for (float tXP : tXPs) {
                FurnaceRecipes.Dispatch tDispatch = tChannel.new Dispatch(tXP);
                AbstractCookingRecipe tRecipe = switch (tChannel.channel()) {
                    case SMELTING -> new GT6SmeltingDispatcher(tDispatch, tXP);
                    case SMOKING -> new GT6SmokingDispatcher(tDispatch, tXP);
                    case BLASTING -> new GT6BlastingDispatcher(tDispatch, tXP);
                };
                // The id is built from the float's text. For example, smelting at 0.7 gives
                // "zallarix:smelting_dispatcher_0.7", and each experience value gives one unique
                // id per channel.
                tRecipes.add(new RecipeHolder<>(Identifier.parse("zallarix:" + tChannel.channel().name().toLowerCase() + "_dispatcher_" + tXP), tRecipe));
            }
        }
        // The server gets the whole rebuilt list in one call.
        aServer.getRecipeManager().replaceRecipes(tRecipes);
    }
}
