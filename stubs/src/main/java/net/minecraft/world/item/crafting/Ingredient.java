// Stand-in for Minecraft with NeoForge's custom ingredients: what a recipe accepts in a slot.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/** A set of items, or a custom ingredient. */
public final class Ingredient {
    /** Item ids for a plain ingredient; an object with "neoforge:ingredient_type" and its fields for a custom one. */
    @SuppressWarnings("unchecked")
    public static final Codec<Ingredient> CODEC = Codec.of(aIngredient -> {
        if (aIngredient.mCustom == null) { JsonArray r = new JsonArray(); for (Item t : aIngredient.mItems) r.add(BuiltInRegistries.ITEM.getKey(t).toString()); return r; }
        JsonObject r = new JsonObject();
        r.addProperty("neoforge:ingredient_type", NeoForgeRegistries.INGREDIENT_TYPES.getKey(aIngredient.mCustom.getType()).toString());
        ((MapCodec<ICustomIngredient>) aIngredient.mCustom.getType().codec()).encode(aIngredient.mCustom, r);
        return r;
    }, aJSON -> {
        // Only an array of item ids or a custom object is read, unlike Minecraft, which also takes
        // one id string or a "#" tag.
        if (!aJSON.isJsonObject()) return of(aJSON.getAsJsonArray().asList().stream().map(JsonElement::getAsString).map(t -> BuiltInRegistries.ITEM.getValueOrThrow(Identifier.parse(t))).toArray(Item[]::new));
        JsonObject tJSON = aJSON.getAsJsonObject();
        return NeoForgeRegistries.INGREDIENT_TYPES.getValueOrThrow(Identifier.parse(tJSON.get("neoforge:ingredient_type").getAsString())).codec().decode(tJSON).toVanilla();
    });

    private final Set<Item> mItems;
    private final ICustomIngredient mCustom;

    private Ingredient(Set<Item> aItems, ICustomIngredient aCustom) { mItems = aItems; mCustom = aCustom; }
    /** The ingredient of a custom one. */
    public Ingredient(ICustomIngredient aCustom) { this(null, aCustom); }

    /** An ingredient of the given items. */
    public static Ingredient of(Item... aItems) { return new Ingredient(new LinkedHashSet<>(List.of(aItems)), null); }

    public boolean test(ItemStack aStack) { return mCustom != null ? mCustom.test(aStack) : aStack != null && !aStack.isEmpty() && mItems.contains(aStack.getItem()); }
    public Stream<Holder<Item>> items() { return mCustom != null ? mCustom.items() : mItems.stream().map(Item::builtInRegistryHolder); }
    public ICustomIngredient getCustomIngredient() { return mCustom; }

    /** One stack of each item. */
    public SlotDisplay display() {
        return mCustom != null ? mCustom.display() : new SlotDisplay.Composite(mItems.stream()
            .map(t -> (SlotDisplay) new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromNonEmptyStack(new ItemStack(t)))).toList());
    }
}
