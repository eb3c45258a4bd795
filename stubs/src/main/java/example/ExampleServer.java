// Stand-in for Minecraft: plays the game's part around the mod. It registers a few vanilla items and
// cooking recipes, constructs the mod as the mod loader does, starts the server, and, as a furnace, a
// smoker and a blast furnace do, looks up what each given item cooks into.
package example;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import zallarix.GT_API;

/** The game around the mod. */
public final class ExampleServer {
    private static MinecraftServer sServer;

    /** Starts the server with the mod loaded, once per JVM, and returns it once ServerStartedEvent has run. */
    public static synchronized MinecraftServer start() {
        if (sServer != null) return sServer;
        Item tRawIron = item("raw_iron", Map.of()), tIronIngot = item("iron_ingot", Map.of());
        Item tBeef = item("beef", Map.of(DataComponents.FOOD, 3)), tCookedBeef = item("cooked_beef", Map.of(DataComponents.FOOD, 8));
        RecipeManager tRecipes = new RecipeManager(List.of(
            recipe("iron_ingot_from_smelting_raw_iron", new SmeltingRecipe(Ingredient.of(tRawIron), new ItemStack(tIronIngot), 0.7F, 200)),
            recipe("iron_ingot_from_blasting_raw_iron", new BlastingRecipe(Ingredient.of(tRawIron), new ItemStack(tIronIngot), 0.7F, 100)),
            recipe("cooked_beef", new SmeltingRecipe(Ingredient.of(tBeef), new ItemStack(tCookedBeef), 0.35F, 200)),
            recipe("cooked_beef_from_smoking", new SmokingRecipe(Ingredient.of(tBeef), new ItemStack(tCookedBeef), 0.35F, 100))));
        new GT_API();
        MinecraftServer tServer = new MinecraftServer(tRecipes);
        tServer.start();
        return sServer = tServer;
    }

    /** Starts the server, then prints what the furnace, smoker and blast furnace make of each item id given. */
    public static void main(String[] aArgs) {
        MinecraftServer tServer = start();
        for (String tID : aArgs) {
            Item tItem = BuiltInRegistries.ITEM.getValue(Identifier.parse(tID));
            if (tItem == null) { System.out.println(tID + ": unknown item"); continue; }
            for (RecipeType<? extends AbstractCookingRecipe> tType : List.of(RecipeType.SMELTING, RecipeType.SMOKING, RecipeType.BLASTING)) {
                SingleRecipeInput tInput = new SingleRecipeInput(new ItemStack(tItem));
                Optional<? extends RecipeHolder<? extends AbstractCookingRecipe>> tRecipe = tServer.getRecipeManager().getRecipeFor(tType, tInput, tServer.overworld());
                System.out.println(tID + ": " + tType + (tRecipe.isEmpty() ? " makes nothing" : " makes "
                    + BuiltInRegistries.ITEM.getKey(tRecipe.get().value().assemble(tInput).getItem()) + ", " + tRecipe.get().value().experience() + " experience"));
            }
        }
    }

    private static Item item(String aName, Map<DataComponentType<?>, ?> aComponents) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.parse("minecraft:" + aName), new Item(aComponents));
    }

    private static RecipeHolder<?> recipe(String aName, AbstractCookingRecipe aRecipe) { return new RecipeHolder<>(Identifier.parse("minecraft:" + aName), aRecipe); }
}
