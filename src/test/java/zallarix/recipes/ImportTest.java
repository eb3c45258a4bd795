/*
 * Checks how smelting takes in the game's smelting recipes: each imported result keeps its
 * experience and is shown in RM.Furnace. An import skips blacklisted inputs, inputs with an own
 * recipe, recipes of other types and pairs rejected by blockedVanilla. A re-import replaces the
 * previous import but no own recipe. restoreVanilla with no level waits for resumeVanilla. Last,
 * it checks blockedVanilla's rules on ore prefixes, dusts, ingots and the Processing.FURNACE tag.
 */
package zallarix.recipes;

import static org.junit.jupiter.api.Assertions.*;
import static zallarix.recipes.Kit.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import zallarix.data.RM;
import zallarix.data.TD;
import zallarix.oredict.OreDictManager;
import zallarix.oredict.OreDictMaterial;
import zallarix.util.ST;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;

/** The vanilla smelting import, the blocked-ore rule and the showcase recipes. */
class ImportTest {
    private static final FurnaceRecipes SMELTING = FurnaceRecipes.smelting();

    /**
     * One smelting recipe with a null id: every given input, one output, 0.6 experience and a
     * cooking time of 200.
     */
    private static List<RecipeHolder<?>> smelt(Item aOut, Item... aInputs) { return List.of(new RecipeHolder<>(null, new SmeltingRecipe(Ingredient.of(aInputs), new ItemStack(aOut), 0.6F, 200))); }
    /**
     * Gives null where there is no result, since ST.item returns null for an invalid stack.
     * assertNull relies on this.
     */
    private static Item result(Item aInput) { return ST.item(SMELTING.getSmeltingResult(new ItemStack(aInput))); }
    /**
     * True if any recipe in RM.Furnace has the item as its first input.
     */
    private static boolean shown(Item aInput) { return RM.Furnace.mRecipeList.stream().anyMatch(t -> t.mInputs[0].getItem() == aInput); }

    @Test void importsVanillaSmelting() {
        Item tIn = item(false), tOut = item(false);
        SMELTING.restoreVanilla(smelt(tOut, tIn), SERVER.overworld());
        assertEquals(tOut, result(tIn));
        assertEquals(0.6F, SMELTING.func_151398_b(new ItemStack(tOut)));
        assertTrue(shown(tIn));
    }

    @Test void skipsAndReplaces() {
        Item tBlack = item(false), tOwn = item(false), tOre = item(false), tOk = item(false), tSmoked = item(false), tOut = item(false), tOther = item(false);
        new OreDictMaterial("Importium");
        OreDictManager.INSTANCE.registerOre("oreImportium", new ItemStack(tOre));
        OreDictManager.INSTANCE.registerOre("ingotImportium", new ItemStack(tOut));
        SMELTING.blacklist(new ItemStack(tBlack));
        SMELTING.func_151394_a(new ItemStack(tOwn), new ItemStack(tOther), 0.3F);
        List<RecipeHolder<?>> tRecipes = List.of(smelt(tOut, tBlack, tOwn, tOre, tOk).get(0), new RecipeHolder<>(null, new SmokingRecipe(Ingredient.of(tSmoked), new ItemStack(tOut), 0, 100)));
        // Of the four smelting inputs, only tOk is taken in. tBlack is blacklisted, tOwn has its
        // own recipe and tOre-to-ingot is blocked. The smoking recipe is not a smelting recipe, so
        // the count is 1.
        assertEquals(1, SMELTING.importVanilla(tRecipes, SERVER.overworld()));
        assertEquals(tOut, result(tOk));
        assertNull(result(tBlack)); assertNull(result(tOre)); assertNull(result(tSmoked));
        assertEquals(tOther, result(tOwn));
        // A re-import drops the previous one, and its experience, but no own recipe.
        assertEquals(0, SMELTING.importVanilla(List.of(), SERVER.overworld()));
        // The empty re-import drops tOk and the imported 0.6 experience, leaving 0. The own 0.3
        // recipe stays.
        assertNull(result(tOk));
        assertEquals(0.0F, SMELTING.func_151398_b(new ItemStack(tOut)));
        assertEquals(tOther, result(tOwn));
        assertEquals(0.3F, SMELTING.func_151398_b(new ItemStack(tOther)));
        // A null level is refused with an exception.
        assertThrows(IllegalArgumentException.class, () -> SMELTING.importVanilla(List.of(), null));
    }

    @Test void defersUntilResumed() {
        Item tFirst = item(false), tLatest = item(false), tOut = item(false);
        // With a null level, both lists wait. Only the later one is applied once resumeVanilla
        // gets a level, so tFirst stays out.
        SMELTING.restoreVanilla(smelt(tOut, tFirst), null);
        SMELTING.restoreVanilla(smelt(tOut, tLatest), null);
        assertNull(result(tLatest));
        SMELTING.resumeVanilla(SERVER.overworld());
        assertEquals(tOut, result(tLatest));
        assertNull(result(tFirst));
        // The import in between discards the waiting list, so the next resume brings nothing back.
        SMELTING.importVanilla(List.of(), SERVER.overworld());
        SMELTING.resumeVanilla(SERVER.overworld());
        assertNull(result(tLatest));
    }

    @Test void showcaseRebuildLeavesForeignRecipes() {
        Item tIn = item(false), tForeign = item(false), tOut = item(false);
        // This recipe is added to RM.Furnace directly and must survive both showcase rebuilds.
        Recipe tRecipe = RM.Furnace.addFakeRecipe(false, new Recipe(ST.array(new ItemStack(tForeign)), ST.array(new ItemStack(tOut))));
        SMELTING.importVanilla(smelt(tOut, tIn), SERVER.overworld());
        assertTrue(shown(tIn));
        SMELTING.importVanilla(List.of(), SERVER.overworld());
        assertFalse(shown(tIn));
        assertTrue(RM.Furnace.mRecipeList.contains(tRecipe));
    }

    @Test void blockedVanillaRules() {
        Item tPlain = item(false), tOre = item(false), tRaw = item(false), tRawCooked = item(false), tDust = item(false), tIngot = item(false);
        new OreDictMaterial("Blockium"); new OreDictMaterial("Cookium", TD.Processing.FURNACE);
        OreDictManager.INSTANCE.registerOre("oreDeepslateBlockium", new ItemStack(tOre));
        OreDictManager.INSTANCE.registerOre("oreRawBlockium", new ItemStack(tRaw));
        OreDictManager.INSTANCE.registerOre("oreRawCookium", new ItemStack(tRawCooked));
        OreDictManager.INSTANCE.registerOre("dustCookium", new ItemStack(tDust));
        // Registered at metadata 32767, so the data is stored under that key rather than metadata
        // 0.
        OreDictManager.INSTANCE.registerOre("ingotCookium", meta(tIngot, 32767));
        // An input without ore data is never blocked, and an ore whose output has no data is not
        // blocked either. Ore and raw-ore inputs are blocked when they smelt to dust. For the
        // FURNACE-tagged material, the raw ore is blocked only when it smelts to the ingot. A dust
        // input is not blocked.
        assertFalse(FurnaceRecipes.blockedVanilla(new ItemStack(tPlain), new ItemStack(tIngot)));
        assertFalse(FurnaceRecipes.blockedVanilla(new ItemStack(tOre), new ItemStack(tPlain)));
        assertTrue(FurnaceRecipes.blockedVanilla(new ItemStack(tOre), new ItemStack(tDust)));
        assertTrue(FurnaceRecipes.blockedVanilla(new ItemStack(tRaw), new ItemStack(tDust)));
        assertTrue(FurnaceRecipes.blockedVanilla(new ItemStack(tRawCooked), new ItemStack(tIngot)));
        assertFalse(FurnaceRecipes.blockedVanilla(new ItemStack(tRawCooked), new ItemStack(tDust)));
        assertFalse(FurnaceRecipes.blockedVanilla(new ItemStack(tDust), new ItemStack(tIngot)));
    }
}
