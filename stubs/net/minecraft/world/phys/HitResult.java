// Stand-in for the game's HitResult, not Minecraft itself.
package net.minecraft.world.phys;

public abstract class HitResult {
}
