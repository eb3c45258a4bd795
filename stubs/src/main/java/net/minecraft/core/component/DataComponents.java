// Stand-in for Minecraft: the component kinds that the mod reads.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import java.util.Map;

/** The game's component kinds. */
public final class DataComponents {
    /** The damage value, which the mod reads as metadata. */
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("minecraft:damage", Codec.INT);
    /** Food, here its nutrition; only items carry it. */
    public static final DataComponentType<Integer> FOOD = new DataComponentType<>("minecraft:food", null);
    /** The kinds by id. */
    public static final Map<String, DataComponentType<?>> BY_ID = Map.of(DAMAGE.id(), DAMAGE, FOOD.id(), FOOD);
}
