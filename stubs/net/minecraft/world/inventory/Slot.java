// Stand-in for the game's menu slot, not Minecraft itself.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Slot {
    private final List<ItemStack> items;
    private final int index;

    Slot(List<ItemStack> items, int index) {
        this.items = items;
        this.index = index;
    }

    public ItemStack getItem() {
        return items.get(index);
    }

    /**
     * The game's also marks the container changed.
     */
    public void set(ItemStack stack) {
        items.set(index, stack);
    }
}
