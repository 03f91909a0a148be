// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Its ingredients, each met by one filled slot, in any order and place. */
public class ShapelessRecipe implements CraftingRecipe {
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapelessRecipe(NonNullList<Ingredient> ingredients, ItemStack result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public boolean canCraftInDimensions(int w, int h) { return ingredients.size() <= w * h; }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> filled = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) if (!input.getItem(i).isEmpty()) filled.add(input.getItem(i));
        return filled.size() == ingredients.size() && assign(filled, 0, new boolean[filled.size()]);
    }

    private boolean assign(List<ItemStack> filled, int ingredient, boolean[] used) {
        if (ingredient == ingredients.size()) return true;
        for (int i = 0; i < filled.size(); i++) {
            if (used[i] || !ingredients.get(ingredient).test(filled.get(i))) continue;
            used[i] = true;
            if (assign(filled, ingredient + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }
}
