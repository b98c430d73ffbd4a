// Stand-in for the game's options, not Minecraft itself.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use");
}
