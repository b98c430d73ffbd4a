// Stand-in for the game's container menu, not Minecraft itself: slot i shows items[i].
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();

    public AbstractContainerMenu(int containerId, List<ItemStack> items) {
        this.containerId = containerId;
        for (int i = 0; i < items.size(); i++) slots.add(new Slot(items, i));
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }
}
