// Stand-in for the game's player, not Minecraft itself: always on the ground; jumps and swings are
// printed.
package net.minecraft.client.player;

import net.minecraft.client.main.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    private final Inventory inventory = new Inventory();
    /**
     * Slot i is inventory item i here; the game's menu puts the hotbar at slots 36-44.
     */
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(0, inventory.items);
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getItem(inventory.getSelectedSlot());
    }

    public boolean onGround() {
        return true;
    }

    public void jumpFromGround() {
        Main.sent("jump");
    }

    public void swing(InteractionHand hand) {
        Main.sent("swing " + hand);
    }
}
