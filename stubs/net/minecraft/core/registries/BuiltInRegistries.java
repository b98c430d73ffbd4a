// Stand-in for the game's registries, not Minecraft itself: an item's key is the id it carries.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final ItemRegistry ITEM = new ItemRegistry();

    public static final class ItemRegistry {
        public Identifier getKey(Item item) {
            return item.id;
        }
    }
}
