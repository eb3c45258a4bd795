// Stand-in for NeoForge: NeoForge's own registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.crafting.DifferenceIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;

/** NeoForge's registries. */
public final class NeoForgeRegistries {
    /**
     * Only difference is registered here; NeoForge registers more types.
     */
    public static final Registry<IngredientType<?>> INGREDIENT_TYPES = new Registry<>();

    static { Registry.register(INGREDIENT_TYPES, Identifier.parse("neoforge:difference"), DifferenceIngredient.TYPE); }
}
