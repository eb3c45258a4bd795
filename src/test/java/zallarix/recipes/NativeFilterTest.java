/*
 * Checks how the mod's furnace registry shares inputs with the game's own cooking recipes on the
 * one server that Kit starts. Kit.item gives each test fresh items, so entries left in the shared
 * SMELTING registry by one test cannot match another's. A vanilla recipe keeps its class, but
 * while the registry owns one of its inputs that input is taken out through a
 * FurnaceRecipes.RuntimeIngredient. Recipes that cannot be adapted are kept and noted in
 * NATIVE_LIMITS, and the wrapped ingredient must survive Ingredient.CODEC.
 */
package zallarix.recipes;

import static org.junit.jupiter.api.Assertions.*;
import static zallarix.recipes.Kit.*;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import zallarix.data.CS;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;

/** The game's own cooking recipes leave the registry's inputs alone. */
class NativeFilterTest {
    private static final FurnaceRecipes SMELTING = FurnaceRecipes.smelting();

    /**
     * The vanilla recipe covers tOwned and tFree. Once the registry claims tOwned, tOwned cooks to
     * tOwnOut, and the vanilla recipe resolves only tFree. After removal tOwned cooks to
     * tVanillaOut again and the wrapper is gone.
     */
    @Test void vanillaRecipeLeavesOwnedInputAndIsLiftedAgain() {
        Item tOwned = item(false), tFree = item(false), tVanillaOut = item(false), tOwnOut = item(false);
        vanilla(new SmeltingRecipe(Ingredient.of(tOwned, tFree), new ItemStack(tVanillaOut), 0.1F, 200));
        SMELTING.func_151394_a(new ItemStack(tOwned), new ItemStack(tOwnOut), 0);
        assertEquals(tOwnOut, cook(RecipeType.SMELTING, new ItemStack(tOwned)));
        AbstractCookingRecipe tVanilla = recipe(RecipeType.SMELTING, new ItemStack(tFree));
        assertEquals(SmeltingRecipe.class, tVanilla.getClass());
        assertInstanceOf(FurnaceRecipes.RuntimeIngredient.class, tVanilla.input().getCustomIngredient());
        assertEquals(List.of(tFree), tVanilla.input().display().resolveForStacks(SlotDisplayContext.fromLevel(SERVER.overworld())).stream().map(ItemStack::getItem).toList());
        SMELTING.remove(new ItemStack(tOwned), new ItemStack(tOwnOut));
        assertEquals(tVanillaOut, cook(RecipeType.SMELTING, new ItemStack(tOwned)));
        // A null custom ingredient means the original Ingredient is back in place.
        assertNull(recipe(RecipeType.SMELTING, new ItemStack(tFree)).input().getCustomIngredient());
    }

    @Test void wildcardKeyReachesItsFamily() {
        Item tHead = item(false), tMember = item(false), tFree = item(false), tVanillaOut = item(false), tOwnOut = item(false);
        CS.Flattened.add(tHead, tMember);
        vanilla(new SmeltingRecipe(Ingredient.of(tMember, tFree), new ItemStack(tVanillaOut), 0, 200));
        SMELTING.func_151394_a(meta(tHead, 32767), new ItemStack(tOwnOut), 0);
        assertEquals(tOwnOut, cook(RecipeType.SMELTING, new ItemStack(tMember)));
        // tFree sits in the same vanilla ingredient and still cooks to tVanillaOut, so only the
        // family member is filtered out.
        assertEquals(tVanillaOut, cook(RecipeType.SMELTING, new ItemStack(tFree)));
    }

    /** A recipe that its serializer's codec gives back as a plain smelting recipe. */
    static class Odd extends SmeltingRecipe { Odd(Ingredient aInput, ItemStack aResult) { super(aInput, aResult, 0, 200); } }

    @Test void unadaptableRecipeIsKeptAndRecorded() {
        Item tIn = item(false), tOut = item(false);
        SMELTING.func_151394_a(new ItemStack(tIn), new ItemStack(tOut), 0);
        RecipeHolder<?> tHolder = new RecipeHolder<>(Identifier.parse("test:odd"), new Odd(Ingredient.of(tIn), new ItemStack(tOut)));
        // assertSame requires that the very holder comes back, not a copy.
        assertSame(tHolder, new FurnaceRecipes.NativeFilter(SERVER.overworld()).filter(tHolder));
        // The entry is the recipe's class name and its id, joined by " / ".
        assertTrue(FurnaceRecipes.NATIVE_LIMITS.contains(Odd.class.getName() + " / test:odd"));
    }

    @Test void runtimeIngredientSurvivesCodec() {
        Item tHead = item(false), tMember = item(false), tFree = item(false);
        CS.Flattened.add(tHead, tMember);
        // The wrapper is built from a wildcard key on tHead, the vanilla ingredient of tMember and
        // tFree, and an empty list, then wrapped as a plain Ingredient.
        Ingredient tIngredient = new FurnaceRecipes.RuntimeIngredient(List.of(meta(tHead, 32767)), Optional.of(Ingredient.of(tMember, tFree)), List.of()).toVanilla();
        RegistryOps<JsonElement> tOps = RegistryOps.create(JsonOps.INSTANCE, SERVER.overworld().registryAccess());
        // The ingredient is encoded and parsed again. getOrThrow turns any codec error into an
        // IllegalStateException that fails the test.
        Ingredient tBack = Ingredient.CODEC.parse(tOps, Ingredient.CODEC.encodeStart(tOps, tIngredient).getOrThrow()).getOrThrow();
        assertInstanceOf(FurnaceRecipes.RuntimeIngredient.class, tBack.getCustomIngredient());
        // The decoded ingredient must still exclude the family member and admit tFree.
        assertFalse(tBack.test(new ItemStack(tMember)));
        assertTrue(tBack.test(new ItemStack(tFree)));
    }
}
