// Stand-in for the game's MultiPlayerGameMode, not Minecraft itself: what it sends the server is
// printed, and a SWAP moves the slot's stack and the hotbar's.
package net.minecraft.client.multiplayer;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    /**
     * Like the game, a click for a menu other than the open one is dropped.
     */
    public void handleContainerInput(int containerId, int slotIndex, int button, ContainerInput input, LocalPlayer player) {
        if (player.containerMenu.containerId != containerId) return;
        Slot slot = player.containerMenu.getSlot(slotIndex);
        if (input == ContainerInput.SWAP) {
            ItemStack hotbar = player.getInventory().getItem(button);
            player.getInventory().setItem(button, slot.getItem());
            slot.set(hotbar);
            Main.sent("swap " + slotIndex + " " + button);
        } else {
            Main.sent("click " + slotIndex + " " + slot.getItem());
        }
    }

    public void useItem(LocalPlayer player, InteractionHand hand) {
        Main.sent("use " + hand + " " + player.getMainHandItem());
    }

    public void releaseUsingItem(LocalPlayer player) {
        Main.sent("release " + player.getMainHandItem());
    }

    public void attack(LocalPlayer player, Entity target) {
        Main.sent("attack " + target);
    }
}
