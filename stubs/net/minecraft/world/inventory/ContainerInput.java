// Stand-in for the game's kinds of menu click, not Minecraft itself.
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP, SWAP
}
