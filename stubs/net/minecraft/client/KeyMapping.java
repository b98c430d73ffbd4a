// Stand-in for the game's key binding, not Minecraft itself: a change of state is printed.
package net.minecraft.client;

import net.minecraft.client.main.Main;

public class KeyMapping {
    private final String name;
    private boolean down;

    public KeyMapping(String name) {
        this.name = name;
    }

    public void setDown(boolean down) {
        if (this.down != down) Main.sent(name + (down ? " down" : " up"));
        this.down = down;
    }
}
