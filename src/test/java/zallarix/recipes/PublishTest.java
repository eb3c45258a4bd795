/*
 * Checks that changes to the mod's furnace registries reach the server's RecipeManager as
 * dispatcher recipes. A change made on any thread is published, and changes between beginChange
 * and endChange are published only once. Publishing waits while GT_API.DEFERRED_ITEM_INIT holds
 * any task. Experience is kept per dispatcher. Kit.recipe and Kit.settle wait for the server
 * thread first, so work queued by a change has run before each lookup.
 */
package zallarix.recipes;

import static org.junit.jupiter.api.Assertions.*;
import static zallarix.recipes.Kit.*;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

import zallarix.GT_API;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;

/** Furnace changes reach the game's furnace, smoker and blast furnace. */
class PublishTest {
    private static final FurnaceRecipes SMELTING = FurnaceRecipes.smelting(), SMOKING = FurnaceRecipes.smoking();

    @Test void changeFromAnotherThreadCooks() throws Exception {
        Item tIn = item(false), tOut = item(true);
        // The change runs off the server thread, and the join ensures it has finished before the
        // lookup.
        Thread tThread = new Thread(() -> SMELTING.func_151394_a(new ItemStack(tIn), new ItemStack(tOut), 0.15F));
        tThread.start(); tThread.join();
        AbstractCookingRecipe tRecipe = recipe(RecipeType.SMELTING, new ItemStack(tIn));
        assertInstanceOf(GT6SmeltingDispatcher.class, tRecipe);
        assertEquals(0.15F, tRecipe.experience());
        assertEquals(tOut, cook(RecipeType.SMELTING, new ItemStack(tIn)));
        // Only SMELTING was changed and tOut is food, yet the test expects a smoking dispatcher
        // for tIn too.
        assertInstanceOf(GT6SmokingDispatcher.class, recipe(RecipeType.SMOKING, new ItemStack(tIn)));
        // The one-argument remove must clear the input from both the smelting and the smoking
        // lookups.
        SMELTING.remove(new ItemStack(tIn));
        assertNull(recipe(RecipeType.SMELTING, new ItemStack(tIn)));
        assertNull(recipe(RecipeType.SMOKING, new ItemStack(tIn)));
    }

    @Test void nestedChangesPublishOnceAtTheEnd() {
        Item tFirst = item(false), tSecond = item(false), tOut = item(false);
        // On the server thread a publish runs at once and replaces the server's recipe list.
        SERVER.executeBlocking(() -> {
            Collection<?> tBefore = SERVER.getRecipeManager().getRecipes();
            FurnaceRecipes.beginChange();
            try {
                SMELTING.func_151394_a(new ItemStack(tFirst), new ItemStack(tOut), 0);
                SMELTING.func_151394_a(new ItemStack(tSecond), new ItemStack(tOut), 0);
                // The list object must stay the same inside the change, which shows nothing has
                // been published yet.
                assertSame(tBefore, SERVER.getRecipeManager().getRecipes());
            } finally { FurnaceRecipes.endChange(); }
            // endChange closes the outermost change and must publish a new list.
            assertNotSame(tBefore, SERVER.getRecipeManager().getRecipes());
        });
    }

    @Test void deferredInitHoldsPublishingAndUnknownExperienceIsZero() {
        Item tHeld = item(false), tOut = item(false);
        // A queued no-op task is enough to hold publishing until the finally block clears the
        // list.
        GT_API.DEFERRED_ITEM_INIT.add(() -> {});
        try {
            settle();
            Collection<?> tBefore = SERVER.getRecipeManager().getRecipes();
            SMELTING.func_151394_a(new ItemStack(tHeld), new ItemStack(tOut), 0.4321F);
            settle();
            assertSame(tBefore, SERVER.getRecipeManager().getRecipes());
            // No dispatcher has that experience yet: the zero one cooks it.
            assertEquals(0.0F, SMELTING.engineExperience(new ItemStack(tOut)));
            assertEquals(0.0F, recipe(RecipeType.SMELTING, new ItemStack(tHeld)).experience());
        } finally { GT_API.DEFERRED_ITEM_INIT.clear(); }
        // A change with fresh items triggers the held publish. After it, the 0.4321 dispatcher
        // cooks tHeld.
        SMELTING.func_151394_a(new ItemStack(item(false)), new ItemStack(item(false)), 0);
        assertEquals(0.4321F, recipe(RecipeType.SMELTING, new ItemStack(tHeld)).experience());
        assertEquals(0.4321F, SMELTING.engineExperience(new ItemStack(tOut)));
    }

    @Test void unmatchedEndChangeThrows() {
        // An endChange with no matching beginChange must throw. The next change must still publish
        // normally, so the failed call leaves nothing stuck.
        assertThrows(IllegalStateException.class, FurnaceRecipes::endChange);
        Item tIn = item(false), tOut = item(false);
        SMELTING.func_151394_a(new ItemStack(tIn), new ItemStack(tOut), 0);
        assertEquals(tOut, cook(RecipeType.SMELTING, new ItemStack(tIn)));
    }

    @Test void showcaseListsEachInputOnce() {
        Item tIn = item(false), tOut = item(true);
        // The input is registered at count 3 for smelting and at count 1 for smoking, both at
        // 0.625 experience.
        SMELTING.func_151394_a(new ItemStack(tIn, 3), new ItemStack(tOut), 0.625F);
        SMOKING.func_151394_a(new ItemStack(tIn), new ItemStack(tOut), 0.625F);
        // Dispatch is an inner class, so it is built on SMOKING. The test expects its showcase and
        // the published recipe's display to list tIn once, at count 1.
        List<ItemStack> tShown = SMOKING.new Dispatch(0.625F).showcase().stream().filter(t -> t.getItem() == tIn).toList();
        assertEquals(1, tShown.size());
        assertEquals(1, tShown.get(0).getCount());
        assertEquals(1, recipe(RecipeType.SMOKING, new ItemStack(tIn)).input().display()
            .resolveForStacks(SlotDisplayContext.fromLevel(SERVER.overworld())).stream().filter(t -> t.getItem() == tIn).count());
    }
}
