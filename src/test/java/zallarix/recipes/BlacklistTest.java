/*
 * Checks blacklisting, removal of recipes by input and removal of input–output pairs on the
 * smelting and smoking channels. Smoking answers with smelting's recipes, so a blacklist or
 * removal on smoking has to hide a recipe that smelting still holds. Smelting's own removals
 * change its list directly. Pair removal is also checked against a later vanilla import.
 */
package zallarix.recipes;

import static org.junit.jupiter.api.Assertions.*;
import static zallarix.recipes.Kit.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import zallarix.util.ST;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;

/** Blacklists and recipe removal. */
class BlacklistTest {
    private static final FurnaceRecipes SMELTING = FurnaceRecipes.smelting(), SMOKING = FurnaceRecipes.smoking();

    @Test void blacklistStopsResults() {
        Item tIn = item(false), tOut = item(true);
        SMELTING.func_151394_a(new ItemStack(tIn), new ItemStack(tOut), 0);
        // Smelting has the recipe, yet the smoking blacklist alone must make smoking answer with
        // no result.
        SMOKING.blacklist(new ItemStack(tIn));
        assertTrue(SMOKING.blacklisted(new ItemStack(tIn)));
        assertTrue(ST.invalid(SMOKING.getSmeltingResult(new ItemStack(tIn))));
        Item tNone = item(false);
        // Blacklisting the same input twice must leave a single owned key, not two.
        SMOKING.blacklist(new ItemStack(tNone)); SMOKING.blacklist(new ItemStack(tNone));
        assertEquals(1, SMOKING.ownedKeys().stream().filter(t -> t.getItem() == tNone).count());
        SMELTING.blacklist(new ItemStack(tIn));
        assertTrue(ST.invalid(SMELTING.getSmeltingResult(new ItemStack(tIn))));
    }

    @Test void liftingAndRemovalMatchPerChannel() {
        Item tIn = item(false), tOut = item(false);
        // Adding a wildcard recipe lifts smelting's blacklist of metadata 3. Smoking's own
        // wildcard recipe leaves its blacklist in place.
        SMELTING.blacklist(meta(tIn, 3)); SMOKING.blacklist(meta(tIn, 3));
        SMELTING.func_151394_a(meta(tIn, 32767), new ItemStack(tOut), 0);
        SMOKING.func_151394_a(meta(tIn, 32767), new ItemStack(tOut), 0);
        assertFalse(SMELTING.blacklisted(meta(tIn, 3)));
        assertTrue(SMOKING.blacklisted(meta(tIn, 3)));
        // Smelting removes every key equal under ST.equal, smoking the same item and metadata only.
        assertTrue(SMELTING.remove(meta(tIn, 4)));
        assertFalse(SMELTING.getSmeltingList().keySet().stream().anyMatch(t -> t.getItem() == tIn));
        // The smoking removal returns false, yet it still blacklists metadata 4. Metadata 5 keeps
        // reaching the wildcard recipe.
        assertFalse(SMOKING.remove(meta(tIn, 4)));
        assertTrue(SMOKING.blacklisted(meta(tIn, 4)));
        assertEquals(tOut, ST.item(SMOKING.getSmeltingResult(meta(tIn, 5))));
        // Removing a smoking recipe drops its own experience entry.
        Item tMeat = item(false), tCooked = item(true);
        SMELTING.func_151394_a(new ItemStack(item(false)), new ItemStack(tCooked), 0.2F);
        SMOKING.func_151394_a(new ItemStack(tMeat), new ItemStack(tCooked), 0.9F);
        assertTrue(SMOKING.remove(new ItemStack(tMeat)));
        // Once smoking's own 0.9 entry is gone, the experience for the output falls back to
        // smelting's 0.2.
        assertEquals(0.2F, SMOKING.func_151398_b(new ItemStack(tCooked)));
    }

    @Test void removesPairs() {
        Item tIn = item(false), tOut = item(true), tOther = item(false);
        SMELTING.func_151394_a(new ItemStack(tIn), new ItemStack(tOut), 0);
        // A pair whose output does not match the current result is refused and blacklists nothing.
        assertFalse(SMOKING.remove(new ItemStack(tIn), new ItemStack(tOther)));
        assertFalse(SMOKING.blacklisted(new ItemStack(tIn)));
        // Smoking only inherits this recipe, so removing the matching pair blacklists the input on
        // smoking.
        SMOKING.remove(new ItemStack(tIn), new ItemStack(tOut));
        assertTrue(SMOKING.blacklisted(new ItemStack(tIn)));
        // On smelting, the matching pair is removed from its own list without a blacklist entry.
        assertFalse(SMELTING.remove(new ItemStack(tIn), new ItemStack(tOther)));
        assertTrue(SMELTING.remove(new ItemStack(tIn), new ItemStack(tOut)));
        assertFalse(SMELTING.blacklisted(new ItemStack(tIn)));
        // The removed pair stays out of a later import; another input of that recipe comes in.
        Item tSecond = item(false);
        // The one recipe lists both tIn and tSecond. Only the removed pair's input must stay out
        // after the import.
        SMELTING.importVanilla(List.of(new RecipeHolder<>(null, new SmeltingRecipe(Ingredient.of(tIn, tSecond), new ItemStack(tOut), 0, 200))), SERVER.overworld());
        assertTrue(ST.invalid(SMELTING.getSmeltingResult(new ItemStack(tIn))));
        assertEquals(tOut, ST.item(SMELTING.getSmeltingResult(new ItemStack(tSecond))));
    }
}
