// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player stands where it is put; its hands are the selected hotbar slot and the offhand. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    /** The open menu, or null when none is open. */
    public AbstractContainerMenu containerMenu;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
        setHealth(20.0F);
    }

    public Inventory getInventory() { return inventory; }

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, null);
    }

    /** NeoForge's form, writing extra data for the client's menu; only a server player opens menus. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        containerMenu = null;
    }

    /** Within reach of the block's centre: 4 blocks plus the given allowance. */
    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        // The game measures from the eyes to the block's box, with a default range of 4.5.
        double reach = 4.0 + buffer;
        return distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= reach * reach;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /** Players do not move by themselves. */
    @Override
    public void tick() {
    }
}
