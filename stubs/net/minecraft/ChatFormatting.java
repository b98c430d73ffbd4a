// Stand-in for the game's ChatFormatting, not Minecraft itself.
package net.minecraft;

public enum ChatFormatting {
    GREEN
}
