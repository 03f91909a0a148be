// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The vanilla crafting recipes the mod's jobs meet. */
public class RecipeManager {
    private final List<RecipeHolder<CraftingRecipe>> crafting = new ArrayList<>();

    public RecipeManager() {
        // Only these exact items count here, whereas the game's stick and chest recipes take any
        // planks, and its oak planks recipe takes anything in the oak logs tag.
        Ingredient planks = Ingredient.of(Items.OAK_PLANKS);
        add("oak_planks", new ShapelessRecipe(list(Ingredient.of(Items.OAK_LOG)), new ItemStack(Items.OAK_PLANKS, 4)));
        add("stick", new ShapedRecipe(1, 2, list(planks, planks), new ItemStack(Items.STICK, 4)));
        add("chest", new ShapedRecipe(3, 3, list(planks, planks, planks, planks, Ingredient.EMPTY, planks, planks, planks, planks), new ItemStack(Items.CHEST)));
    }

    private void add(String id, CraftingRecipe recipe) {
        crafting.add(new RecipeHolder<>(ResourceLocation.withDefaultNamespace(id), recipe));
    }

    private static NonNullList<Ingredient> list(Ingredient... ingredients) {
        NonNullList<Ingredient> list = NonNullList.create();
        Collections.addAll(list, ingredients);
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return type == (RecipeType<?>) RecipeType.CRAFTING ? (List<RecipeHolder<T>>) (List<?>) List.copyOf(crafting) : List.of();
    }
}
