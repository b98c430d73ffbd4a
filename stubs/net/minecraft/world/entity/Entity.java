// Stand-in for the game's entity, not Minecraft itself: only a name.
package net.minecraft.world.entity;

public class Entity {
    private final String name;

    public Entity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
