// Stand-in for Minecraft: a stack of an item, its count and its components.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import java.util.HashMap;
import java.util.Map;

/** An item, a count, and the components set on this stack over the item's defaults. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /** The item id, the count and the components that have a codec. */
    @SuppressWarnings("unchecked")
    public static final Codec<ItemStack> CODEC = Codec.of(aStack -> {
        JsonObject r = new JsonObject(), tComponents = new JsonObject();
        r.addProperty("id", BuiltInRegistries.ITEM.getKey(aStack.mItem).toString());
        r.addProperty("count", aStack.mCount);
        aStack.mComponents.forEach((aType, aValue) -> { if (aType.codec() != null) tComponents.add(aType.id(), ((Codec<Object>) aType.codec()).write(aValue)); });
        r.add("components", tComponents);
        return r;
    }, aJSON -> {
        JsonObject tJSON = aJSON.getAsJsonObject();
        ItemStack r = new ItemStack(BuiltInRegistries.ITEM.getValueOrThrow(Identifier.parse(tJSON.get("id").getAsString())), tJSON.has("count") ? tJSON.get("count").getAsInt() : 1);
        if (tJSON.has("components")) tJSON.getAsJsonObject("components").entrySet().forEach(t -> {
            DataComponentType<?> tType = DataComponents.BY_ID.get(t.getKey());
            r.mComponents.put(tType, tType.codec().read(t.getValue()));
        });
        return r;
    });

    private final Item mItem;
    private final int mCount;
    final Map<DataComponentType<?>, Object> mComponents = new HashMap<>();

    public ItemStack(Item aItem) { this(aItem, 1); }
    public ItemStack(Item aItem, int aCount) { mItem = aItem; mCount = aCount; }

    /**
     * An empty stack gives its raw item here, so EMPTY gives null; Minecraft gives air for any
     * empty stack.
     */
    public Item getItem() { return mItem; }
    public int getCount() { return mCount; }
    public boolean isEmpty() { return mItem == null || mCount <= 0; }
    public ItemStack copy() { return copyWithCount(mCount); }

    /** A copy with the given count. */
    public ItemStack copyWithCount(int aCount) {
        if (isEmpty()) return EMPTY;
        ItemStack r = new ItemStack(mItem, aCount); r.mComponents.putAll(mComponents); return r;
    }

    /** The component set on this stack, else the item's default, else null. */
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> aType) {
        return (T) (mComponents.containsKey(aType) ? mComponents.get(aType) : mItem == null ? null : mItem.mComponents.get(aType));
    }
    public <T> void set(DataComponentType<T> aType, T aValue) { mComponents.put(aType, aValue); }
    public boolean has(DataComponentType<?> aType) { return get(aType) != null; }

    /** Same item and the same components. */
    public static boolean isSameItemSameComponents(ItemStack aA, ItemStack aB) { return aA.mItem == aB.mItem && aA.mComponents.equals(aB.mComponents); }
}
