/*
 * Checks the smelting, smoking and blasting channels. It covers recipes added with experience,
 * items that set their own experience, which recipes smoking and blasting take over from smelting,
 * wildcard and flattened-family keys, and replacement of an input's result. It also checks
 * snapshots that keep answering as when they were taken. The channels are shared by every test, so
 * each assertion looks only at items the test itself takes from item(...).
 */
package zallarix.recipes;

import static org.junit.jupiter.api.Assertions.*;
import static zallarix.recipes.Kit.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import zallarix.data.CS;
import zallarix.item.IItemSmeltingExperience;
import zallarix.oredict.OreDictManager;
import zallarix.util.ST;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Recipes per channel, experience, inheritance and snapshots. */
class ChannelsTest {
    private static final FurnaceRecipes SMELTING = FurnaceRecipes.smelting(), SMOKING = FurnaceRecipes.smoking(), BLASTING = FurnaceRecipes.blasting();

    @Test void addsRecipeWithExperience() {
        Item tIn = item(false), tOut = item(false);
        SMELTING.func_151394_a(new ItemStack(tIn), new ItemStack(tOut), 0.25F);
        assertEquals(tOut, ST.item(SMELTING.getSmeltingResult(new ItemStack(tIn))));
        assertEquals(0.25F, SMELTING.func_151398_b(new ItemStack(tOut)));
        assertTrue(SMELTING.candidates().stream().anyMatch(t -> t.getItem() == tIn));
        assertTrue(SMELTING.getSmeltingList().keySet().stream().anyMatch(t -> t.getItem() == tIn));
        Item tOwnXP = new OwnXP();
        SMELTING.func_151394_a(new ItemStack(item(false)), new ItemStack(tOwnXP), 0.25F);
        // The item's own value of 2 beats the 0.25 passed when the recipe was added.
        assertEquals(2.0F, SMELTING.func_151398_b(new ItemStack(tOwnXP)));
    }

    /** An item that sets its own smelting experience. */
    static class OwnXP extends Item implements IItemSmeltingExperience { @Override public float getSmeltingExperience(ItemStack aStack) { return 2; } }

    @Test void inheritsOnlyWhereAllowed() {
        Item tMeat = item(false), tCooked = item(true), tStone = item(false), tBrick = item(false), tOre = item(false), tMetal = item(false), tLump = item(false);
        SMELTING.func_151394_a(new ItemStack(tMeat), new ItemStack(tCooked), 0.1F);
        SMELTING.func_151394_a(new ItemStack(tStone), new ItemStack(tBrick), 0.2F);
        SMELTING.func_151394_a(new ItemStack(tOre), new ItemStack(tMetal), 0.3F);
        SMELTING.func_151394_a(new ItemStack(tLump), new ItemStack(tMetal), 0.3F);
        // Smoking takes over the meat-to-cooked recipe. Neither smoking nor blasting takes over
        // stone-to-brick.
        assertEquals(tCooked, ST.item(SMOKING.getSmeltingResult(new ItemStack(tMeat))));
        assertTrue(ST.invalid(SMOKING.getSmeltingResult(new ItemStack(tStone))));
        assertTrue(ST.invalid(BLASTING.getSmeltingResult(new ItemStack(tStone))));
        // Blasting takes over tOre's recipe once "oreTestium" is registered. The lump's recipe
        // comes in only after its output tMetal is registered as "ingotTestium".
        OreDictManager.INSTANCE.registerOre("oreTestium", new ItemStack(tOre));
        assertEquals(tMetal, ST.item(BLASTING.getSmeltingResult(new ItemStack(tOre))));
        assertTrue(ST.invalid(BLASTING.getSmeltingResult(new ItemStack(tLump))));
        OreDictManager.INSTANCE.registerOre("ingotTestium", new ItemStack(tMetal));
        assertEquals(tMetal, ST.item(BLASTING.getSmeltingResult(new ItemStack(tLump))));
        // Experience: smelting's, until the channel holds its own entry for the output.
        assertEquals(0.1F, SMOKING.func_151398_b(new ItemStack(tCooked)));
        SMOKING.func_151394_a(new ItemStack(item(false)), new ItemStack(tCooked), 0.9F);
        assertEquals(0.9F, SMOKING.func_151398_b(new ItemStack(tCooked)));
        // A listener added later is told the names registered before it.
        List<String> tNames = new ArrayList<>();
        // addListener replays earlier registrations before returning, so the name is already in
        // the list.
        OreDictManager.INSTANCE.addListener(t -> tNames.add(t.mOreDictName));
        assertTrue(tNames.contains("oreTestium"));
    }

    @Test void wildcardAndFamilyKeys() {
        Item tHead = item(false), tMember = item(false), tOther = item(false), tOut = item(false);
        // The wildcard recipe on the head matches the head at any metadata and also the flattened
        // member. tOther is outside the family and gets nothing.
        CS.Flattened.add(tHead, tMember);
        SMELTING.func_151394_a(meta(tHead, 32767), new ItemStack(tOut), 0);
        assertEquals(tOut, ST.item(SMELTING.getSmeltingResult(meta(tHead, 5))));
        assertEquals(tOut, ST.item(SMELTING.getSmeltingResult(new ItemStack(tMember))));
        assertTrue(ST.invalid(SMELTING.getSmeltingResult(new ItemStack(tOther))));
        SMOKING.func_151394_a(meta(tOther, 3), new ItemStack(tOut), 0);
        // Without the wildcard, metadata must be equal, so a recipe at 3 does not answer at 4.
        assertTrue(ST.invalid(SMOKING.getSmeltingResult(meta(tOther, 4))));
    }

    @Test void replacesAndKeepsChannelsApart() {
        Item tIn = item(false), tFirst = item(false), tSecond = item(false);
        SMELTING.func_151394_a(new ItemStack(tIn), new ItemStack(tFirst), 0);
        SMELTING.func_151394_a(new ItemStack(tIn), new ItemStack(tSecond), 0);
        // The empty output and the NI input are both ignored. The second result replaces the
        // first, and tIn is still listed once among the candidates.
        SMELTING.func_151394_a(new ItemStack(tIn), ItemStack.EMPTY, 0);
        SMELTING.func_151394_a(CS.NI, new ItemStack(tFirst), 0);
        assertEquals(tSecond, ST.item(SMELTING.getSmeltingResult(new ItemStack(tIn))));
        assertEquals(1, SMELTING.candidates().stream().filter(t -> t.getItem() == tIn).count());
        Item tOwn = item(false);
        // Blasting's own recipe must not reach smelting.
        BLASTING.func_151394_a(new ItemStack(tOwn), new ItemStack(tFirst), 0);
        assertTrue(ST.invalid(SMELTING.getSmeltingResult(new ItemStack(tOwn))));
    }

    @Test void snapshotKeepsItsState() {
        Item tIn = item(false), tOut = item(true), tLater = item(false);
        SMELTING.func_151394_a(new ItemStack(tIn), new ItemStack(tOut), 0.4F);
        // The snapshot is taken before the later changes and must keep the old result, the 0.4
        // experience and the old candidate set.
        FurnaceRecipes.Answers tSnapshot = SMOKING.snapshot();
        SMELTING.func_151394_a(new ItemStack(tIn), new ItemStack(tLater), 0.8F);
        SMELTING.func_151394_a(new ItemStack(tLater), new ItemStack(tOut), 0.5F);
        assertEquals(tOut, ST.item(tSnapshot.result(new ItemStack(tIn))));
        assertEquals(0.4F, tSnapshot.xp(new ItemStack(tOut)));
        assertTrue(tSnapshot.candidates().stream().noneMatch(t -> t.getItem() == tLater));
        // The live view sees the replacement, and smoking does not take over the new tIn-to-tLater
        // recipe.
        assertTrue(ST.invalid(SMOKING.live().result(new ItemStack(tIn))));
    }
}
