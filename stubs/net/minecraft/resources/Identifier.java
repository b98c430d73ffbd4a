// Stand-in for the game's Identifier, not Minecraft itself: an id without a namespace is minecraft's.
package net.minecraft.resources;

public final class Identifier {
    private final String id;

    private Identifier(String id) {
        this.id = id;
    }

    public static Identifier parse(String id) {
        return new Identifier(id.contains(":") ? id : "minecraft:" + id);
    }

    @Override
    public String toString() {
        return id;
    }
}
