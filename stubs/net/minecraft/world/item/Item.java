// Stand-in for the game's item, not Minecraft itself: it carries its registry id.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Item {
    public final Identifier id;

    public Item(Identifier id) {
        this.id = id;
    }
}
