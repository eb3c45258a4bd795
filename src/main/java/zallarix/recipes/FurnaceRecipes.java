package zallarix.recipes;

import zallarix.GT_API;
import zallarix.code.ItemStackContainer;
import zallarix.code.ItemStackMap;
import zallarix.data.CS;
import zallarix.data.OP;
import zallarix.data.RM;
import zallarix.data.TD;
import zallarix.item.IItemSmeltingExperience;
import zallarix.oredict.OreDictItemData;
import zallarix.oredict.OreDictManager;
import zallarix.oredict.OreDictPrefix;
import zallarix.util.OM;
import zallarix.util.ST;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackLinkedSet;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.crafting.DifferenceIngredient;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Channel-aware furnace recipe registry. {@link #smelting()} is the legacy
 * carrier; smoking and blasting may inherit its results.
 */
public class FurnaceRecipes {
    /**
     * The vanilla cooking channels.
     */
    public enum Channel { SMELTING, SMOKING, BLASTING }

    private static final FurnaceRecipes INSTANCE = new FurnaceRecipes();
    private static final FurnaceRecipes SMOKING = new FurnaceRecipes(Channel.SMOKING);
    private static final FurnaceRecipes BLASTING = new FurnaceRecipes(Channel.BLASTING);

    /** Channel stored by this carrier instance. */
    private final Channel mChannel;
    private final List<ItemStack> mBlacklist = new ArrayList<>();
    private final List<Map.Entry<ItemStack, ItemStack>> mConditionalRemovals = new ArrayList<>();
    private final Set<Float> mKnownXP = ConcurrentHashMap.newKeySet();
    private final Set<Float> mWarnedXP = ConcurrentHashMap.newKeySet();

    /** Creates the smelting carrier. */
    private FurnaceRecipes() { this(Channel.SMELTING); }
    /** Creates a cook-channel carrier. */
    private FurnaceRecipes(Channel aChannel) { mChannel = aChannel; }
    /** The smoking channel. */
    public static FurnaceRecipes smoking() { return SMOKING; }
    /** The blasting channel. */
    public static FurnaceRecipes blasting() { return BLASTING; }
    /** Active channel for this carrier. */
    public Channel channel() { return mChannel; }

    private final static ReentrantLock STATE_LOCK = new ReentrantLock();
    private static int sChangeDepth;
    private static boolean sDirty;
    private static boolean sRefreshing;

    /** Starts a furnace mutation; nested changes are published once at the outermost level. */
    public static void beginChange() { AutoNames.ensureInitialized(); STATE_LOCK.lock(); sChangeDepth++; }

    /** Leaves one furnace mutation and publishes exactly once at outer depth. */
    public static void endChange() {
        boolean aPublish = false;
        try {
            // Each endChange must pair with one earlier beginChange. An unmatched call resets the
            // depth to zero and throws. The finally block releases the lock only where this thread
            // holds it, so the caller gets that exception and not an unbalanced lock.
            if (--sChangeDepth < 0) { sChangeDepth = 0; throw new IllegalStateException("Furnace mutation transaction violated"); }
            aPublish = sChangeDepth == 0;
        } finally { if (STATE_LOCK.isHeldByCurrentThread()) STATE_LOCK.unlock(); }
        // Publishing runs after the lock is released. publishChange takes the lock itself and may
        // hand off to the server thread, so holding the lock here could block that thread.
        if (aPublish) publishChange();
    }

    /** Marks the recipes dirty; the outermost change publishes them. */
    private static void changed() { sDirty = true; }

    /** Rebuilds the server's recipes from coalesced changes, on the server thread and without reentrancy. */
    private static void publishChange() {
        // Nothing is published while deferred item initialisation is pending or running. The dirty
        // flag stays set, so a later change publishes the work that was skipped here.
        if (GT_API.DEFERRED_ITEM_INIT.isEmpty() && !GT_API.sDeferredItemInitRunning) {
            MinecraftServer tServer = ServerLifecycleHooks.getCurrentServer();
            // With no server or no overworld there is nothing to rebuild. sDirty stays true, so
            // the first publish after the server is up picks up these changes.
            if (tServer == null || tServer.overworld() == null) return;
            // Rebuilding recipes must happen on the server thread. Calls from other threads
            // re-queue this method there and return at once.
            if (!tServer.isSameThread()) { tServer.execute(FurnaceRecipes::publishChange); return; }
            boolean aAgain;
            do {
                STATE_LOCK.lock();
                try {
                    // This returns without clearing sDirty when a refresh is already running or a
                    // change is still open. The running refresh loops again because of aAgain, and
                    // the open change publishes itself when its outermost endChange runs.
                    if (!sDirty || sRefreshing || sChangeDepth != 0) return;
                    // sDirty is cleared before the rebuild, so a change made during the rebuild
                    // sets it again. The loop then runs one more pass.
                    sDirty = false; sRefreshing = true;
                } finally { STATE_LOCK.unlock(); }
                try {
                    // The three calls run outside the lock. They can reach back into this class,
                    // and holding the lock across them would hold up other threads for the whole
                    // rebuild.
                    GT_API.removeDatapackRecipes(tServer, Set.of());
                    tServer.getRecipeManager().finalizeRecipeLoading(tServer.overworld().enabledFeatures());
                    tServer.getPlayerList().reloadResources();
                } finally { STATE_LOCK.lock(); try { sRefreshing = false; aAgain = sDirty; } finally { STATE_LOCK.unlock(); } }
            } while (aAgain);
        }
    }

    /**
     * @return true if the input was blacklisted via {@link #blacklist(ItemStack)}.
     */
    public boolean blacklisted(ItemStack aInput) {
        AutoNames.ensureInitialized(); STATE_LOCK.lock();
        try { for (ItemStack tInput : mBlacklist) if (ST.equal(aInput, tInput, true)) return true; return false; } finally { STATE_LOCK.unlock(); }
    }

    private static boolean sameKey(ItemStack aFirst, ItemStack aSecond) {
        // Two stacks are the same key when item and metadata are identical. Amount and other stack
        // data are ignored, and wildcard metadata is compared as a plain number.
        return ST.item(aFirst) == ST.item(aSecond) && ST.meta(aFirst) == ST.meta(aSecond);
    }

    /**
     * Registers a stack as non-smeltable. Keys compare by item and metadata, so
     * repeated calls do not grow the blacklist.
     */
    public void blacklist(ItemStack aInput) {
        beginChange(); try {
        // An invalid stack is ignored, but the finally block still closes the change.
        if (ST.invalid(aInput)) return;
        for (ItemStack tKey : mBlacklist) if (sameKey(aInput, tKey)) return;
        // The stored key is a copy, so later edits to the caller's stack do not change the
        // blacklist.
        mBlacklist.add(ST.copy(aInput)); changed(); } finally { endChange(); }
    }

    /** Removes any existing blacklist key equal under the cook channel's global matching rule. */
    private void unblacklist(ItemStack aInput) {
        // Smelting unblacklists by ST.equal, so one call can clear several keys. Other channels
        // clear only keys with the same item and metadata.
        mBlacklist.removeIf(tInput -> mChannel == Channel.SMELTING ? ST.equal(aInput, tInput, true) : sameKey(aInput, tInput));
    }

    /**
     * Removes the recipe for the input and blacklists it.
     * @return whether a recipe was removed.
     */
    public boolean remove(ItemStack aInput) {
        beginChange(); try {
        ItemStack tOwnOutput = CS.NI;
        // A smoking or blasting channel looks up its own explicit output for this input first. The
        // experience entry for that output is then dropped together with the recipe.
        if (mChannel != Channel.SMELTING) for (Map.Entry<ItemStack, ItemStack> tEntry : mSmeltingList.entrySet()) if (sameKey(aInput, tEntry.getKey())) {
            tOwnOutput = tEntry.getValue(); break;
        }
        if (ST.valid(tOwnOutput)) { ItemStack aRemovedOutput = tOwnOutput; mExperienceList.entrySet().removeIf(tEntry -> sameKey(aRemovedOutput, tEntry.getKey())); }
        // Smelting removes entries that match under ST.equal. The other channels remove by exact
        // item and metadata, the same rule sameKey uses.
        boolean rRemoved = mSmeltingList.entrySet().removeIf(tEntry -> mChannel == Channel.SMELTING ? ST.equal(aInput, tEntry.getKey(), true) : sameKey(aInput, tEntry.getKey()));
        // The input is always blacklisted, even when no recipe was removed. That stops inherited
        // and imported results for it as well. blacklist opens a nested change, so everything is
        // published once.
        blacklist(aInput); if (rRemoved) changed(); return rRemoved; } finally { endChange(); }
    }

    /**
     * Removes one input-output pair. Smelting records the pair as a conditional
     * removal; Smoking/Blasting first check that the current result for the
     * input is the requested output.
     */
    public boolean remove(ItemStack aInput, ItemStack aOutput) {
        beginChange(); try {
        if (mChannel == Channel.SMELTING) {
            boolean rRemoved = mSmeltingList.entrySet().removeIf(tEntry -> {
                if (!ST.equal(aInput, tEntry.getKey(), true) || !ST.equal(aOutput, tEntry.getValue(), true)) return false;
                // Remembered so that imported vanilla recipes with this pair stay removed.
                mConditionalRemovals.add(new AbstractMap.SimpleImmutableEntry<>(ST.copy(tEntry.getKey()), ST.copy(tEntry.getValue()))); return true;
            }); if (rRemoved) changed(); return rRemoved; }
        // For smoking and blasting, the pair is checked against the effective result, which may be
        // inherited from smelting. When it matches, the whole input is removed and blacklisted
        // through remove(ItemStack).
        if (!ST.equal(aOutput, getSmeltingResult(aInput), true)) return false;
        // The early return of false above still passes through finally, so endChange always
        // balances the beginChange.
        return remove(aInput); } finally { endChange(); }
    }

    /** True if the pair was removed through {@link #remove(ItemStack, ItemStack)}. */
    private boolean conditionallyRemoved(ItemStack aInput, ItemStack aOutput) {
        return conditionallyRemoved(aInput, aOutput, mConditionalRemovals);
    }

    /** Evaluates pair removals against the given removal list. */
    private static boolean conditionallyRemoved(ItemStack aInput, ItemStack aOutput, List<Map.Entry<ItemStack, ItemStack>> aRemoved) {
        for (Map.Entry<ItemStack, ItemStack> tPair : aRemoved) if (ST.equal(aInput, tPair.getKey(), true) && ST.equal(aOutput, tPair.getValue(), true)) return true;
        return false;
    }

    /**
     * Collects pair-conditional input keys only when the requested pair matches.
     */
    private void conditionalKeys(ItemStack aInput, ItemStack aOutput, List<ItemStack> aKeys) {
        // AutoNames is set up before the lock is taken, so its OreDict listener, which takes the
        // same lock, is registered first.
        AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        for (Map.Entry<ItemStack, ItemStack> tPair : mConditionalRemovals) {
            if (!ST.equal(aInput, tPair.getKey(), true) || !ST.equal(aOutput, tPair.getValue(), true)) continue;
            aKeys.add(ST.copy(tPair.getKey()));
        }
        } finally { STATE_LOCK.unlock(); }
    }

    /**
     * Decides whether a smoking/blasting channel may return a Smelting result:
     * Smoking needs an edible output, Blasting a named input or output.
     */
    private boolean canInherit(ItemStack aInput, ItemStack aOutput) {
        return canInherit(aInput, aOutput, AutoNames.INPUTS, AutoNames.OUTPUTS);
    }

    /** Decides whether a smoking/blasting channel may return a Smelting result. */
    private boolean canInherit(ItemStack aInput, ItemStack aOutput, ItemStackMap<ItemStackContainer, Boolean> aNamedInputs,
                               ItemStackMap<ItemStackContainer, Boolean> aNamedOutputs) {
        if (ST.invalid(aInput) || ST.invalid(aOutput)) return false;
        // Smoking inherits any smelting result whose output is edible. The input does not matter.
        if (mChannel == Channel.SMOKING) return ST.edible(aOutput);
        // SMELTING never inherits from itself.
        if (mChannel != Channel.BLASTING) return false;
        // Ore-family inputs and metal outputs are recognised by their OreDict names.
        return aNamedInputs.containsKey(aInput, true) || aNamedOutputs.containsKey(aOutput, true);
    }

    /** OreDict-named blasting inputs and outputs, filled by an OreDict listener from first use on. */
    private static final class AutoNames {
        /** Named raw-material inputs. */
        private static final ItemStackMap<ItemStackContainer, Boolean> INPUTS = new ItemStackMap<>();
        /** Named metal outputs. */
        private static final ItemStackMap<ItemStackContainer, Boolean> OUTPUTS = new ItemStackMap<>();

        static {
            OreDictManager.INSTANCE.addListener(tEvent -> {
                STATE_LOCK.lock(); try {
                String aName = tEvent.mOreDictName;
                // These prefix tests are case sensitive. Only the quicksilver check below ignores
                // case.
                if (aName.startsWith("ore") || aName.startsWith("cluster") || aName.startsWith("crushed")) INPUTS.put(new ItemStackContainer(tEvent.mStack), true);
                // One stack can be both a named input and a named output if it carries names from
                // both groups.
                if (aName.startsWith("ingot") || aName.startsWith("chunkGt") || aName.startsWith("nugget") || aName.equalsIgnoreCase("quicksilver")) OUTPUTS.put(new ItemStackContainer(tEvent.mStack), true);
                } finally { STATE_LOCK.unlock(); }
            });
        }

        /** Forces static initialization. */
        private static void ensureInitialized() {}

        /** Copies a named-item catalog so a snapshot does not alias the live maps. */
        private static ItemStackMap<ItemStackContainer, Boolean> copy(ItemStackMap<ItemStackContainer, Boolean> aMap) {
            // The copy takes its contents from the live map, which is read while STATE_LOCK is
            // held in snapshot.
            ItemStackMap<ItemStackContainer, Boolean> rCopy = new ItemStackMap<>(false);
            for (Map.Entry<ItemStackContainer, Boolean> tEntry : aMap.entrySet()) rCopy.put(tEntry.getKey(), tEntry.getValue());
            return rCopy;
        }
    }

    /** Inputs this channel may answer, including the smelting inputs for smoking and blasting. */
    public List<ItemStack> candidates() {
        AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        List<ItemStack> rInputs = new ArrayList<>(mSmeltingList.keySet());
        // Smelting inputs are appended to the list without removing duplicates. Callers such as
        // showcase remove duplicates themselves.
        if (mChannel != Channel.SMELTING) rInputs.addAll(smelting().mSmeltingList.keySet());
        return rInputs; } finally { STATE_LOCK.unlock(); }
    }

    /** True when this channel owns the input, explicitly or through a guarded rule. */
    private boolean owns(ItemStack aInput) {
        boolean tExplicit = false;
        // Imported vanilla keys do not count as explicit ownership. Only keys added through this
        // class, or a blacklist entry, or a permitted inheritance make the channel own the input.
        for (Map.Entry<ItemStack, ItemStack> tEntry : mSmeltingList.entrySet())
            if (!mImportedKeys.contains(tEntry.getKey()) && ST.equal(aInput, tEntry.getKey(), true)) { tExplicit = true; break; }
        return blacklisted(aInput)
            || tExplicit
            || mChannel != Channel.SMELTING && canInherit(aInput, smelting().getSmeltingResult(aInput));
    }

    /** Runtime-safe experience: accepts only values that already have a dispatcher. */
    private float engineXP(float aXP) {
        // Only zero and values registered by a Dispatch pass through. For example, 0.35 passes
        // only after new Dispatch(0.35F) has run; otherwise it becomes 0 with a single warning.
        if (aXP == 0.0F || mKnownXP.contains(aXP)) return aXP;
        // mWarnedXP.add returns false for a value already warned about, so each unknown value is
        // logged once per channel.
        if (mWarnedXP.add(aXP)) CS.ERR.println("[GT6] Furnace " + mChannel + ": no dispatcher for experience " + aXP + "; using zero experience");
        return 0.0F;
    }

    /** Experience for the output, limited to values that have a dispatcher. */
    public float engineExperience(ItemStack aOutput) { return engineXP(func_151398_b(aOutput)); }

    /** Dispatcher for one experience value; it only answers results with exactly that experience. */
    public final class Dispatch {
        private final float mXP;
        /**
         * Zero and negative values are not registered. Zero still passes engineXP on its own, and
         * a negative value always maps to 0.
         */
        public Dispatch(float aXP) { mXP = aXP; if (aXP > 0.0F) mKnownXP.add(aXP); }

        /** Returns the defined result only at the exact XP carried by this dispatcher. */
        public ItemStack result(ItemStack aInput, Answers aAnswers) {
            ItemStack aResult = aAnswers.result(aInput);
            // A result is served only by the dispatcher whose XP equals the result's mapped
            // experience. Each result therefore belongs to exactly one dispatcher.
            return ST.invalid(aResult) ? CS.NI : engineXP(aAnswers.xp(aResult)) == mXP ? aResult : CS.NI;
        }
        /** Entity-free vanilla match predicate. */
        public boolean matches(ItemStack aInput) { return ST.valid(result(aInput, live())); }
        /** Copy of the result, or EMPTY if there is none. */
        public ItemStack assemble(ItemStack aInput) {
            ItemStack aResult = result(aInput, live());
            return ST.valid(aResult) ? ST.copy(aResult) : ItemStack.EMPTY;
        }
        /**
         * Distinct single-item inputs that this dispatcher answers, taken from a snapshot.
         */
        public List<ItemStack> showcase() {
            // A single snapshot is used for the whole walk, so recipe changes during the walk
            // cannot give mixed answers.
            Answers aWalk = snapshot();
            List<ItemStack> rInputs = new ArrayList<>();
            // Stacks are deduplicated by item type and components, so a duplicate key or a
            // smelting key that repeats shows up once.
            Set<ItemStack> aSeen = ItemStackLinkedSet.createTypeAndComponentsSet();
            for (ItemStack aKey : aWalk.candidates()) {
                // Amounts are normalised to 1 before matching and deduplication. For example, keys
                // of 3 coal and 1 coal collapse to one entry.
                ItemStack aInput = ST.amount(1, aKey);
                if (ST.invalid(aInput) || ST.invalid(result(aInput, aWalk)) || !aSeen.add(aInput)) continue;
                rInputs.add(aInput);
            }
            return rInputs;
        }
    }

    /**
     * Query surface shared by the live and snapshot channels.
     */
    public interface Answers {
        ItemStack result(ItemStack aInput);
        float xp(ItemStack aOutput);
        List<ItemStack> candidates();
    }

    /** The smelting channel. */
    public static FurnaceRecipes smelting() { return INSTANCE; }

    /**
     * Smelting inputs and their outputs.
     */
    private final Map<ItemStack, ItemStack> mSmeltingList = new HashMap<>();
    /**
     * Experience per output.
     */
    private final Map<ItemStack, Float> mExperienceList = new HashMap<>();

    /**
     * @return the resulting Stack of that. NI if there is none
     */
    public ItemStack getSmeltingResult(ItemStack aInput) {
        AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        // Blacklisted inputs never have a result, not even an inherited one.
        if (blacklisted(aInput)) return CS.NI;
        ItemStack aResult = resultOf(aInput, mSmeltingList.entrySet());
        // SMELTING returns here even when no result is found, so it never recurses into itself.
        if (ST.valid(aResult) || mChannel == Channel.SMELTING) return aResult;
        // Smoking and Blasting fall back to the Smelting result where allowed.
        aResult = smelting().getSmeltingResult(aInput);
        return canInherit(aInput, aResult) ? aResult : CS.NI;
        } finally { STATE_LOCK.unlock(); }
    }

    /** Answers backed by the live recipe lists. */
    public Answers live() { return mLive; }

    private final Answers mLive = new Answers() {
        @Override public ItemStack result(ItemStack aInput) { return getSmeltingResult(aInput); }
        @Override public float xp(ItemStack aOutput) { return func_151398_b(aOutput); }
        @Override public List<ItemStack> candidates() { return FurnaceRecipes.this.candidates(); }
    };

    /** Vanilla recipes waiting for a level before they can be imported. */
    private List<RecipeHolder<?>> mPendingVanilla;

    /** Resolves the input against the given entries with the live import rules and removals. */
    private ItemStack resultOf(ItemStack aInput, Iterable<Map.Entry<ItemStack, ItemStack>> aEntries) {
        return resultOf(aInput, aEntries, mImportedRules, mConditionalRemovals);
    }

    /** Resolves the input against the given entries, import rules and removals. */
    private ItemStack resultOf(ItemStack aInput, Iterable<Map.Entry<ItemStack, ItemStack>> aEntries,
                               Map<ItemStack, Function<ItemStack, ItemStack>> aImported,
                               List<Map.Entry<ItemStack, ItemStack>> aRemoved) {
        if (ST.invalid(aInput)) return CS.NI;
        // Smoking and Blasting check wildcard keys first.
        if (mChannel != Channel.SMELTING) for (Map.Entry<ItemStack, ItemStack> tEntry : aEntries)
            if (ST.meta(tEntry.getKey()) == 32767 && ST.equal(aInput, tEntry.getKey(), true)) return tEntry.getValue();
        for (Map.Entry<ItemStack, ItemStack> tEntry : aEntries) {
            if (!ST.equal(aInput, tEntry.getKey(), true)) continue;
            Function<ItemStack, ItemStack> aImportedResult = aImported.get(tEntry.getKey());
            // An imported key is re-checked against the actual input through its vanilla rule.
            // Explicit keys return their stored output as it is.
            ItemStack aResult = aImportedResult == null ? tEntry.getValue() : aImportedResult.apply(aInput);
            // A conditionally removed import falls through to later entries.
            if (ST.valid(aResult) && (aImportedResult == null || !conditionallyRemoved(aInput, aResult, aRemoved))) return aResult;
        }
        return CS.NI;
    }

    /**
     * Adds a smelting recipe, replacing any recipe for the same input and unblacklisting it.
     */
    public void func_151394_a(ItemStack aInput, ItemStack aOutput, float aExperience) {
        beginChange(); try {
        if (ST.invalid(aInput) || ST.invalid(aOutput)) return;
        // Adding a recipe lifts the blacklist and replaces any recipe with the same item and
        // metadata, so one input key holds at most one entry.
        unblacklist(aInput); mSmeltingList.entrySet().removeIf(tEntry -> sameKey(aInput, tEntry.getKey()));
        // The input is copied but the output is stored as given. Returns from getSmeltingResult on
        // the live channel hand out this same instance.
        mSmeltingList.put(ST.copy(aInput), aOutput);
        // Experience is keyed by the output's item and metadata, so the last recipe added sets the
        // XP for every recipe producing that output.
        mExperienceList.entrySet().removeIf(tEntry -> ST.item(tEntry.getKey()) == ST.item(aOutput) && ST.meta(tEntry.getKey()) == ST.meta(aOutput));
        mExperienceList.put(aOutput, aExperience); changed(); } finally { endChange(); }
    }

    /**
     * The smelting list.
     */
    public Map<ItemStack, ItemStack> getSmeltingList() {
        // This returns the live map, not a copy. Changes made through it bypass locking, blacklist
        // upkeep and publishing.
        return mSmeltingList;
    }

    /**
     * @return the Smelting Experience of that Item Stack. 0 if there is none.
     */
    public float func_151398_b(ItemStack aOutput) {
        AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        if (mChannel != Channel.SMELTING) {
            boolean tOwn = false;
            // A smoking or blasting channel uses its own experience only when it has an entry for
            // the output. Otherwise it defers to smelting, which matches inherited results.
            for (ItemStack aKey : mExperienceList.keySet()) if (ST.equal(aOutput, aKey, true)) { tOwn = true; break; }
            if (!tOwn) return smelting().func_151398_b(aOutput);
        }
        return xpOf(aOutput, mExperienceList.entrySet());
        } finally { STATE_LOCK.unlock(); }
    }

    /** Experience for the output from the given entries. */
    private static float xpOf(ItemStack aOutput, Iterable<Map.Entry<ItemStack, Float>> aEntries) {
        if (ST.invalid(aOutput)) return 0.0F;
        // Item-defined experience takes precedence over the entries.
        if (aOutput.getItem() instanceof IItemSmeltingExperience aItem) { float aXP = aItem.getSmeltingExperience(aOutput); if (aXP != -1) return aXP; }
        for (Map.Entry<ItemStack, Float> tEntry : aEntries) if (ST.equal(aOutput, tEntry.getKey(), true)) return tEntry.getValue();
        return 0.0F;
    }

    /**
     * Returns answers over a copy of the current furnace state.
     */
    public Answers snapshot() {
        AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        // Copies keep definition maps, rules, and named-item indexes together.
        Map<ItemStack, ItemStack> tCopied = new LinkedHashMap<>();
        // The rules are keyed by the copied key instances through an IdentityHashMap, because
        // resultOf looks rules up by the exact entry key.
        Map<ItemStack, Function<ItemStack, ItemStack>> tRules = new IdentityHashMap<>();
        for (Map.Entry<ItemStack, ItemStack> tEntry : mSmeltingList.entrySet()) {
            ItemStack tKey = ST.copy(tEntry.getKey()); tCopied.put(tKey, ST.copy(tEntry.getValue()));
            Function<ItemStack, ItemStack> aImportedRule = mImportedRules.get(tEntry.getKey());
            if (aImportedRule != null) tRules.put(tKey, aImportedRule);
        }
        Map<ItemStack, Float> tCopiedXP = new LinkedHashMap<>();
        for (Map.Entry<ItemStack, Float> tEntry : mExperienceList.entrySet()) tCopiedXP.put(ST.copy(tEntry.getKey()), tEntry.getValue());
        // Grouping by item keeps the entry order and avoids scanning every entry per query.
        Map<Item, List<Map.Entry<ItemStack, ItemStack>>> tResults = part(tCopied);
        Map<Item, List<Map.Entry<ItemStack, Float>>> tXP = part(tCopiedXP);
        List<ItemStack> tBlacklist = mBlacklist.stream().map(ST::copy).toList();
        List<Map.Entry<ItemStack, ItemStack>> tRemoved = mConditionalRemovals.stream().<Map.Entry<ItemStack, ItemStack>>map(t -> new AbstractMap.SimpleImmutableEntry<>(ST.copy(t.getKey()), ST.copy(t.getValue()))).toList();
        ItemStackMap<ItemStackContainer, Boolean> tNamedInputs = AutoNames.copy(AutoNames.INPUTS), tNamedOutputs = AutoNames.copy(AutoNames.OUTPUTS);
        // The Smelting snapshot is taken now as well.
        Answers tParent = mChannel == Channel.SMELTING ? null : smelting().snapshot();
        List<ItemStack> tInputs = new ArrayList<>(tCopied.keySet());
        if (tParent != null) tInputs.addAll(tParent.candidates());
        List<ItemStack> tCandidates = List.copyOf(tInputs);
        return new Answers() {
            @Override public List<ItemStack> candidates() { return tCandidates.stream().map(ST::copy).toList(); }

            @Override public ItemStack result(ItemStack aInput) {
                if (ST.invalid(aInput) || matchesKeys(aInput, tBlacklist)) return CS.NI;
                ItemStack aResult = resultOf(aInput, tResults.getOrDefault(partOf(aInput), List.of()), tRules, tRemoved);
                // Smoking and Blasting fall back to the Smelting snapshot where allowed.
                if (ST.valid(aResult) || mChannel == Channel.SMELTING) return ST.valid(aResult) ? ST.copy(aResult) : CS.NI;
                aResult = tParent.result(aInput);
                return ST.invalid(aResult) ? CS.NI : canInherit(aInput, aResult, tNamedInputs, tNamedOutputs) ? aResult : CS.NI;
            }

            @Override public float xp(ItemStack aOutput) {
                if (ST.invalid(aOutput)) return 0.0F;
                List<Map.Entry<ItemStack, Float>> tEntries = tXP.getOrDefault(partOf(aOutput), List.of());
                for (Map.Entry<ItemStack, Float> tEntry : tEntries) if (ST.equal(aOutput, tEntry.getKey(), true)) return xpOf(aOutput, tEntries);
                // When the channel has no entry of its own, it defers to the parent's experience,
                // the same way func_151398_b does on the live channel.
                return mChannel == Channel.SMELTING ? xpOf(aOutput, tEntries) : tParent.xp(aOutput);
            }
        }; } finally { STATE_LOCK.unlock(); }
    }

    /** Grouping key: the head item of a flattened family, else the item itself. */
    private static Item partOf(ItemStack aStack) { Item aHead = CS.Flattened.headItemOf(aStack.getItem()); return aHead != null ? aHead : aStack.getItem(); }

    /** Groups entries by {@link #partOf(ItemStack)}, keeping their order. */
    private static <V> Map<Item, List<Map.Entry<ItemStack, V>>> part(Map<ItemStack, V> aMap) {
        Map<Item, List<Map.Entry<ItemStack, V>>> rParts = new HashMap<>();
        for (Map.Entry<ItemStack, V> tEntry : aMap.entrySet()) if (ST.valid(tEntry.getKey())) rParts.computeIfAbsent(partOf(tEntry.getKey()), k -> new ArrayList<>()).add(new AbstractMap.SimpleImmutableEntry<>(tEntry.getKey(), tEntry.getValue()));
        return rParts;
    }

    /** Blocks only ore-family input to processed ore metal. Ordinary cooking and already-processed
     * substitute materials remain on the vanilla recipe path. */
    public static boolean blockedVanilla(ItemStack aInput, ItemStack aOutput) {
        OreDictItemData aIn = OM.anydata(aInput), aOut = OM.anydata(aOutput);
        // With no OreDict data on either side, the vanilla recipe is left alone.
        if (aIn == null || !aIn.nonemptyData() || aOut == null || !aOut.nonemptyData()) return false;
        OreDictPrefix aPrefix = aIn.mPrefix;
        if (aPrefix == OP.ore || aPrefix == OP.oreDeepslate || aPrefix == OP.oreNetherrack || aPrefix == OP.oreEndstone
         || aPrefix == OP.oreBlackgranite || aPrefix == OP.oreRedgranite || aPrefix == OP.oreMarble || aPrefix == OP.oreBasalt) return true;
        // Raw ore only stays on the vanilla path for materials with furnace processing.
        if (aPrefix == OP.oreRaw && (aIn.mMaterial == null || !aIn.mMaterial.mMaterial.contains(TD.Processing.FURNACE))) return true;
        // Past the ore checks, only ingot and gem outputs can be blocked. Already-processed inputs
        // such as dusts, crushed ore and nuggets then stay on the vanilla path.
        if (aOut.mPrefix != OP.ingot && aOut.mPrefix != OP.gem) return false;
        return aPrefix != OP.dust && aPrefix != OP.dustSmall && aPrefix != OP.dustTiny && aPrefix != OP.crushed
         && aPrefix != OP.crushedPurified && aPrefix != OP.crushedCentrifuged && aPrefix != OP.nugget && aPrefix != OP.rockGt;
    }

    /** Replays a deferred vanilla import once a level is available. */
    public void resumeVanilla(Level aLevel) {
        // The pending list is cleared before replaying, so a second call is a no-op. A replay with
        // a null level defers again.
        if (mPendingVanilla == null) return;
        List<RecipeHolder<?>> aSmelting = mPendingVanilla;
        mPendingVanilla = null;
        restoreVanilla(aSmelting, aLevel);
    }

    /** Showcase {@link Recipe} objects owned by the furnace channel. */
    private final List<Recipe> mShowcaseOwned = new ArrayList<>();
    /**
     * Rebuilds the fake furnace recipes shown for the current inputs.
     */
    private void rebuildShowcase() {
        // Only showcase recipes this channel added earlier are removed. Recipes that other code
        // placed in RM.Furnace are left alone.
        for (Recipe aOld : mShowcaseOwned) RM.Furnace.remove(aOld);
        mShowcaseOwned.clear();
        for (ItemStack aKey : new ArrayList<>(mSmeltingList.keySet())) {
            if (ST.invalid(aKey)) continue;
            Recipe aRecipe = RM.Furnace.findRecipe(null, null, false, Long.MAX_VALUE, CS.NI, CS.ZL_FS, ST.array(ST.copy(aKey)));
            if (aRecipe == null) continue;
            RM.Furnace.addFakeRecipe(false, aRecipe);
            // A recipe is tracked only if addFakeRecipe actually put it in the list, so the next
            // rebuild does not remove someone else's entry.
            if (RM.Furnace.mRecipeList.contains(aRecipe)) mShowcaseOwned.add(aRecipe);
        }
    }
    /** Input keys added by the vanilla import. */
    private final Set<ItemStack> mImportedKeys = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Per imported key, a rule that re-checks the vanilla recipe for the actual input.
     */
    private final Map<ItemStack, Function<ItemStack, ItemStack>> mImportedRules = new IdentityHashMap<>();
    /** Keys of imported XP entries (only these are removed, not the whole experience list). */
    private final Set<ItemStack> mImportedXPKeys = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Imports vanilla smelting recipes, or defers them until a {@link Level} is available.
     */
    public void restoreVanilla(Iterable<? extends RecipeHolder<?>> aSmelting, Level aLevel) {
        AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        if (aLevel == null) {
            // A null level replaces any earlier pending list with this one. Only the latest
            // deferred import is kept.
            mPendingVanilla = new ArrayList<>();
            for (RecipeHolder<?> aRecipe : aSmelting) mPendingVanilla.add(aRecipe);
            return;
        }
        int rAdded = importVanilla(aSmelting, aLevel);
        // The fake recipes are built on the first import that has a level.
        if (!mShowcaseFilled) { mShowcaseFilled = true; rebuildShowcase(); }
        CS.OUT.println("[GT6] Import vanilla smelting: " + rAdded + "; active cards: " + mShowcaseOwned.size());
        } finally { STATE_LOCK.unlock(); }
    }
    /** Whether the fake recipes have been built yet. */
    private boolean mShowcaseFilled = false;

    /**
     * Replaces the previous import with the given vanilla smelting recipes; inputs
     * that already have a result are skipped. Returns the number of imported inputs.
     */
    public int importVanilla(Iterable<? extends RecipeHolder<?>> aSmelting, Level aLevel) {
        AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        if (aLevel == null) throw new IllegalArgumentException("Furnace import requires non-null Level");
        int rAdded = 0;
        // Drop the previous import.
        mSmeltingList.keySet().removeAll(mImportedKeys);
        mExperienceList.keySet().removeAll(mImportedXPKeys);
        mImportedKeys.clear(); mImportedXPKeys.clear(); mImportedRules.clear();
        try {
        for (RecipeHolder<?> aHolder : aSmelting) {
            // Skip GT6's own dispatcher and anything that is not a smelting recipe.
            if (aHolder.value() instanceof GT6SmeltingDispatcher) continue;
            if (!(aHolder.value() instanceof SmeltingRecipe aRecipe)) continue;
            for (ItemStack aSample : aRecipe.input().display().resolveForStacks(SlotDisplayContext.fromLevel(aLevel))) {
                ItemStack aIn = ST.amount(1, aSample);
                // Skip blacklisted inputs and inputs that already have a result.
                if (!aRecipe.matches(new SingleRecipeInput(aIn), aLevel) || ST.invalid(aIn)
                 || blacklisted(aIn) || ST.valid(getSmeltingResult(aIn))) continue;
                ItemStack aOut = aRecipe.assemble(new SingleRecipeInput(aIn));
                // Skip blocked and conditionally removed pairs.
                if (ST.invalid(aOut) || blockedVanilla(aIn, aOut) || conditionallyRemoved(aIn, aOut)) continue;
                ItemStack aStored = ST.copy(aOut);
                mSmeltingList.put(aIn, aStored);
                mExperienceList.put(aStored, aRecipe.experience());
                mImportedKeys.add(aIn); mImportedXPKeys.add(aStored);
                // The rule re-checks the recipe for each actual input.
                mImportedRules.put(aIn, aInput -> aRecipe.matches(new SingleRecipeInput(aInput), aLevel)
                    ? aRecipe.assemble(new SingleRecipeInput(aInput)) : CS.NI);
                rAdded++;
            }
        }
        } catch (Throwable e) { e.printStackTrace(CS.ERR); }
        // After the first import that had a level, every re-import refreshes the showcase.
        if (mShowcaseFilled) rebuildShowcase();
        return rAdded;
        } finally { STATE_LOCK.unlock(); }
    }

    /** True when the stack equals one of the scanned keys. */
    public static boolean matchesKeys(ItemStack aInput, List<ItemStack> aKeys) {
        for (ItemStack aKey : aKeys) if (ST.equal(aInput, aKey, true)) return true;
        return false;
    }

    /** Blacklisted inputs plus the inputs this channel owns. */
    public List<ItemStack> ownedKeys() {
        AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        // This returns the live blacklist stacks followed by copies of the owned inputs. An input
        // can appear twice.
        List<ItemStack> rKeys = new ArrayList<>(mBlacklist);
        for (ItemStack aInput : candidates()) if (owns(aInput)) rKeys.add(ST.copy(aInput));
        return rKeys;
        } finally { STATE_LOCK.unlock(); }
    }

    /**
     * True if the recipe is one of GT6's furnace dispatchers.
     */
    public static boolean dispatcher(Object aRecipe) {
        return aRecipe instanceof GT6SmeltingDispatcher
            || aRecipe instanceof GT6SmokingDispatcher
            || aRecipe instanceof GT6BlastingDispatcher;
    }

    /** Recipes that could not be adapted, as class name and id. */
    public static final Set<String> NATIVE_LIMITS = ConcurrentHashMap.newKeySet();

    /** Filters parsed vanilla cooking recipes so that inputs owned by GT6 are excluded from them. */
    public static final class NativeFilter {
        private final ServerLevel mLevel;
        private final Map<Channel, List<ItemStack>> mKeys = new EnumMap<>(Channel.class);

        public NativeFilter(ServerLevel aLevel) {
            mLevel = aLevel;
            // The owned keys are taken once at construction, so later furnace changes do not
            // affect this filter.
            for (FurnaceRecipes aChannel : new FurnaceRecipes[]{smelting(), smoking(), blasting()})
                mKeys.put(aChannel.channel(), aChannel.ownedKeys());
        }

        /** Filters one recipe; on failure the recipe is kept unchanged and recorded. */
        public RecipeHolder<?> filter(RecipeHolder<?> aHolder) {
            try { return filterOne(aHolder); }
            catch (RuntimeException tError) {
                String aLimit = aHolder.value().getClass().getName() + " / " + aHolder.id();
                NATIVE_LIMITS.add(aLimit);
                CS.ERR.println("[GT6] Furnace recipe adaptation limit: " + aLimit + " / " + tError);
                return aHolder;
            }
        }

        private RecipeHolder<?> filterOne(RecipeHolder<?> aHolder) {
            // Other cooking types and GT6's own dispatchers pass through unchanged.
            if (!(aHolder.value() instanceof AbstractCookingRecipe aRecipe) || dispatcher(aRecipe)) return aHolder;
            Channel aChannel = aRecipe.getType() == RecipeType.SMELTING ? Channel.SMELTING
                : aRecipe.getType() == RecipeType.SMOKING ? Channel.SMOKING
                : aRecipe.getType() == RecipeType.BLASTING ? Channel.BLASTING : null;
            if (aChannel == null) return aHolder;
            // Unwrap an earlier filter back to its base ingredient first.
            Ingredient aBase = aRecipe.input();
            // Unwrapping the earlier filter keeps repeated filtering from stacking differences.
            // The recipe is rebuilt on the base ingredient, so the matches check below tests the
            // unfiltered input.
            if (aBase.getCustomIngredient() instanceof RuntimeIngredient aOld && aOld.mBase != null) {
                aBase = aOld.mBase; aRecipe = (AbstractCookingRecipe) rebuild(aHolder, aBase).value();
            }
            Set<Item> tItems = aBase.items().map(Holder::value).collect(Collectors.toSet());
            List<ItemStack> tKeys = new ArrayList<>();
            for (ItemStack aKey : mKeys.get(aChannel))
                for (Item aItem : tItems) {
                    // A key applies to an ingredient item when the item is the same, or when the
                    // key is a wildcard (32767) in the same flattened family.
                    if (aKey.getItem() != aItem && (ST.meta(aKey) != 32767 || !CS.Flattened.sameFamily(aKey.getItem(), aItem))) continue;
                    tKeys.add(aKey); break;
                }
            List<ItemStack> aSamples = aBase.display().resolveForStacks(SlotDisplayContext.fromLevel(mLevel));
            for (ItemStack aInput : aSamples) if (aRecipe.matches(new SingleRecipeInput(aInput), mLevel)) {
                ItemStack aOutput = aRecipe.assemble(new SingleRecipeInput(aInput));
                // The same input can be added more than once, through ownership, through blocking
                // and as a conditional key. Matching by a key list is not affected by that.
                if (blockedVanilla(aInput, aOutput)) tKeys.add(aInput);
                // Pairs removed from Smelting are excluded as well.
                smelting().conditionalKeys(aInput, aOutput, tKeys);
            }
            if (tKeys.isEmpty())
                return aBase == aRecipe.input() && aHolder.value() == aRecipe ? aHolder : rebuild(aHolder, aBase);
            Ingredient aFiltered = new RuntimeIngredient(tKeys, Optional.of(aBase), aSamples).toVanilla();
            return rebuild(aHolder, aFiltered);
        }

        private RecipeHolder<?> rebuild(RecipeHolder<?> aHolder, Ingredient aIngredient) {
            net.minecraft.world.item.crafting.Recipe<?> aRecipe = aHolder.value();
            RegistryOps<JsonElement> aOps = RegistryOps.create(JsonOps.INSTANCE, mLevel.registryAccess());
            // The recipe goes through its codec and back so the subclass and serializer are kept.
            // Only the ingredient field is swapped.
            JsonObject aJSON = net.minecraft.world.item.crafting.Recipe.CODEC.encodeStart(aOps, aRecipe)
                .getOrThrow().getAsJsonObject();
            if (!aJSON.has("ingredient")) throw new IllegalStateException("Furnace serializer does not expose ingredient: " + aHolder.id());
            aJSON.add("ingredient", Ingredient.CODEC.encodeStart(aOps, aIngredient).getOrThrow());
            net.minecraft.world.item.crafting.Recipe<?> aRestored = net.minecraft.world.item.crafting.Recipe.CODEC.parse(aOps, aJSON).getOrThrow();
            // A round trip that changes the recipe's class or serializer is rejected. filter then
            // keeps the original recipe and records the limit.
            if (aRestored.getClass() != aRecipe.getClass() || aRestored.getSerializer() != aRecipe.getSerializer())
                throw new IllegalStateException("Codec altered furnace recipe subclass or serializer: " + aHolder.id());
            return new RecipeHolder<>(aHolder.id(), aRestored);
        }
    }

    /** Custom ingredient matching a key list, or a base ingredient minus those keys. */
    public static final class RuntimeIngredient implements ICustomIngredient {
        private final List<ItemStack> mKeys;
        private final Ingredient mBase;
        private final Ingredient mDifference;
        private final List<ItemStack> mSamples;

        public RuntimeIngredient(List<ItemStack> aKeys) { this(aKeys, Optional.empty(), List.of()); }

        public RuntimeIngredient(List<ItemStack> aKeys, Optional<Ingredient> aBase, List<ItemStack> aSamples) {
            // Keys and samples are copied when the ingredient is built, so later changes to the
            // caller's lists do not change what it matches.
            mKeys = aKeys.stream().map(ST::copy).toList();
            mBase = aBase.orElse(null);
            mSamples = aSamples.stream().map(ST::copy).toList();
            mDifference = mBase == null
                ? null : DifferenceIngredient.of(mBase, new RuntimeIngredient(mKeys).toVanilla());
        }

        public static final MapCodec<RuntimeIngredient> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemStack.CODEC.listOf().fieldOf("keys").forGetter(t -> t.mKeys),
            Ingredient.CODEC.optionalFieldOf("base").forGetter(t -> Optional.ofNullable(t.mBase)),
            ItemStack.CODEC.listOf().optionalFieldOf("samples", List.of()).forGetter(t -> t.mSamples)
        ).apply(i, (aKeys, aBase, aSamples) -> new RuntimeIngredient(aKeys, aBase, aSamples)));

        @Override public boolean test(ItemStack aInput) {
            return mDifference == null ? matchesKeys(aInput, mKeys) : mDifference.test(aInput);
        }
        @Override public boolean isSimple() { return false; }

        @Override public Stream<Holder<Item>> items() {
            if (mBase != null) return mBase.items();
            // Without a base, list the key items and, for wildcard keys, their flattened family.
            Set<Item> aItems = new LinkedHashSet<>();
            for (ItemStack aKey : mKeys) {
                aItems.add(aKey.getItem());
                // A wildcard key lists every registered item in its flattened family. That walks
                // the whole item registry once per wildcard key.
                if (ST.meta(aKey) == 32767) for (Item aItem : BuiltInRegistries.ITEM)
                    if (CS.Flattened.sameFamily(aKey.getItem(), aItem)) aItems.add(aItem);
            }
            return aItems.stream().map(Item::builtInRegistryHolder);
        }
        @Override public SlotDisplay display() {
            List<SlotDisplay> aDisplays = new ArrayList<>();
            // Only samples that pass test are shown. When none pass, the display is Empty, so
            // excluded items never appear as inputs.
            for (ItemStack aSample : mBase == null ? mKeys : mSamples) if (test(aSample))
                aDisplays.add(new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromNonEmptyStack(aSample)));
            return aDisplays.isEmpty() ? SlotDisplay.Empty.INSTANCE : new SlotDisplay.Composite(aDisplays);
        }
        @Override public boolean hasVisibleInputs() { return (mBase == null ? mKeys : mSamples).stream().anyMatch(this::test); }
        @Override public IngredientType<?> getType() { return RUNTIME_INGREDIENT_TYPE; }
    }

    public static final IngredientType<RuntimeIngredient> RUNTIME_INGREDIENT_TYPE = new IngredientType<>(RuntimeIngredient.CODEC);
}
