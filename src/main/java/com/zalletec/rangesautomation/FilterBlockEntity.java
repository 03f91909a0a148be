/*
 * Block entity with one slot that holds a template item, edited through FilterMenu. The same class
 * serves both the lifter and the crafter block. Its display name is chosen from the block it sits
 * in. The template is saved under "Template" only when it is not empty, and loading restores an
 * empty stack when the key is absent.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class FilterBlockEntity extends BlockEntity implements Container, MenuProvider {

    /**
     * The single slot; it is never null and holds ItemStack.EMPTY when unset.
     */
    private ItemStack template = ItemStack.EMPTY;

    public FilterBlockEntity(final BlockPos pos, final BlockState state) {
        super(RangesAutomation.FILTER_ENTITY.get(), pos, state);
    }

    /**
     * Any block other than the registered lifter counts as the crafter for naming.
     */
    public boolean isLifter() {
        return this.getBlockState().getBlock() == RangesAutomation.LIFTER.get();
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return this.template.isEmpty();
    }

    @Override
    public ItemStack getItem(final int slot) {
        return slot == 0 ? this.template : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(final int slot, final int amount) {
        if (slot != 0 || amount <= 0) {
            return ItemStack.EMPTY;
        }
        // split takes up to amount from the template in place: a template of 5 with amount 3
        // returns 3 and keeps 2. setChanged runs only if something was removed.
        final ItemStack removed = this.template.split(amount);
        if (!removed.isEmpty()) {
            this.setChanged();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(final int slot) {
        if (slot != 0) {
            return ItemStack.EMPTY;
        }
        final ItemStack removed = this.template;
        this.template = ItemStack.EMPTY;
        // Marks the entity changed even when the slot was already empty.
        this.setChanged();
        return removed;
    }

    @Override
    public void setItem(final int slot, final ItemStack stack) {
        if (slot == 0) {
            // The given stack object is stored as is, so capping a count of 70 down to 64 also
            // changes the caller's stack.
            this.template = stack;
            if (this.template.getCount() > this.template.getMaxStackSize()) {
                this.template.setCount(this.template.getMaxStackSize());
            }
            this.setChanged();
        }
    }

    @Override
    public boolean stillValid(final Player player) {
        // Usable while the entity is placed, still the block entity at its own position, and the
        // player is within 8 blocks of its center, since 64 is 8 squared.
        return this.level != null
                && this.level.getBlockEntity(this.worldPosition) == this
                && player.distanceToSqr(
                this.worldPosition.getX() + 0.5D,
                this.worldPosition.getY() + 0.5D,
                this.worldPosition.getZ() + 0.5D
        ) <= 64.0D;
    }

    @Override
    public void clearContent() {
        this.template = ItemStack.EMPTY;
        this.setChanged();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(this.isLifter() ? "container.rangesautomation.lifter" : "container.rangesautomation.crafter");
    }

    @Override
    public AbstractContainerMenu createMenu(final int containerId, final Inventory inventory, final Player player) {
        return new FilterMenu(containerId, inventory, this);
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (!this.template.isEmpty()) {
            tag.put("Template", this.template.save(registries));
        }
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as an empty compound, which parseOptional turns into an empty stack,
        // clearing any previous template.
        this.template = ItemStack.parseOptional(registries, tag.getCompound("Template"));
    }
}
