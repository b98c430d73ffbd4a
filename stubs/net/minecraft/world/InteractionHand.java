// Stand-in for the game's InteractionHand, not Minecraft itself.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
