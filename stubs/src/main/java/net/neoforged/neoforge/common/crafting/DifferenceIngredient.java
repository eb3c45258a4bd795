// Stand-in for NeoForge: what one ingredient accepts and another does not.
package net.neoforged.neoforge.common.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import java.util.stream.Stream;

/** base minus subtracted. */
public final class DifferenceIngredient implements ICustomIngredient {
    public static final IngredientType<DifferenceIngredient> TYPE = new IngredientType<>(MapCodec.of((aValue, aJSON) -> {
        aJSON.add("base", Ingredient.CODEC.write(aValue.mBase)); aJSON.add("subtracted", Ingredient.CODEC.write(aValue.mSubtracted));
    }, aJSON -> new DifferenceIngredient(Ingredient.CODEC.read(aJSON.get("base")), Ingredient.CODEC.read(aJSON.get("subtracted")))));
    private final Ingredient mBase, mSubtracted;

    private DifferenceIngredient(Ingredient aBase, Ingredient aSubtracted) { mBase = aBase; mSubtracted = aSubtracted; }

    /** The ingredient of what base accepts and subtracted does not. */
    public static Ingredient of(Ingredient aBase, Ingredient aSubtracted) { return new DifferenceIngredient(aBase, aSubtracted).toVanilla(); }

    @Override public boolean test(ItemStack aStack) { return mBase.test(aStack) && !mSubtracted.test(aStack); }
    @Override public Stream<Holder<Item>> items() { return mBase.items().filter(t -> !mSubtracted.test(new ItemStack(t.value()))); }
    @Override public boolean isSimple() { return false; }
    @Override public IngredientType<?> getType() { return TYPE; }
}
