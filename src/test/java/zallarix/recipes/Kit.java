package zallarix.recipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import example.ExampleServer;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;

/** The started server, and each test's own items. */
final class Kit {
    /**
     * Started once per JVM and shared by every test class, so earlier tests' items and recipes
     * stay registered; each test only uses items it makes itself.
     */
    static final MinecraftServer SERVER = ExampleServer.start();
    /**
     * Numbers both item ids and recipe ids, so every test gets ids that are new.
     */
    private static int sNext;

    /** A new item, food where asked. */
    static Item item(boolean aFood) { return Registry.register(BuiltInRegistries.ITEM, Identifier.parse("test:item_" + sNext++), new Item(aFood ? Map.of(DataComponents.FOOD, 1) : Map.of())); }
    /** A stack of the item with the metadata. */
    static ItemStack meta(Item aItem, int aMeta) { ItemStack r = new ItemStack(aItem); r.set(DataComponents.DAMAGE, aMeta); return r; }
    /** Waits until the server thread has done what was queued to it. */
    static void settle() { SERVER.executeBlocking(() -> {}); }

    /** The recipe that the game's block of the type cooks the input with, or null. */
    static AbstractCookingRecipe recipe(RecipeType<? extends AbstractCookingRecipe> aType, ItemStack aInput) {
        // Runs the server thread's queue first, so recipe changes queued from other threads are in
        // the list before the lookup.
        settle();
        return SERVER.getRecipeManager().getRecipeFor(aType, new SingleRecipeInput(aInput), SERVER.overworld()).map(t -> (AbstractCookingRecipe) t.value()).orElse(null);
    }
    /** The item that the game's block of the type makes of the input, or null. */
    static Item cook(RecipeType<? extends AbstractCookingRecipe> aType, ItemStack aInput) {
        AbstractCookingRecipe tRecipe = recipe(aType, aInput);
        // Only the item is returned; the result's count is not checked.
        return tRecipe == null ? null : tRecipe.assemble(new SingleRecipeInput(aInput)).getItem();
    }

    /** Adds a recipe to the server's list, as a data pack would. */
    static void vanilla(AbstractCookingRecipe aRecipe) {
        SERVER.executeBlocking(() -> {
            RecipeManager tManager = SERVER.getRecipeManager();
            // A new list is built and swapped in whole, then finalizeRecipeLoading runs as it does
            // at server start.
            List<RecipeHolder<?>> tRecipes = new ArrayList<>(tManager.getRecipes());
            tRecipes.add(new RecipeHolder<>(Identifier.parse("test:recipe_" + sNext++), aRecipe));
            tManager.replaceRecipes(tRecipes); tManager.finalizeRecipeLoading(SERVER.overworld().enabledFeatures());
        });
    }
}
