// Stand-in for the game's pause menu, not Minecraft itself: inert buttons laid out like the game's.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.literal("Game Menu"));
    }

    @Override
    protected void init() {
        int y = height / 4 + 8;
        addInertButton("Back to Game", width / 2 - 102, y, 204);
        addInertButton("Options...", width / 2 - 102, y + 24, 98);
        addInertButton("Open to LAN", width / 2 + 4, y + 24, 98);
        addInertButton("Disconnect", width / 2 - 102, y + 48, 204);
    }
}
