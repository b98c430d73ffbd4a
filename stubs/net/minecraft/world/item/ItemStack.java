// Stand-in for the game's item stack, not Minecraft itself.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new Item(Identifier.parse("air")));
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public String toString() {
        return item.id.toString();
    }
}
