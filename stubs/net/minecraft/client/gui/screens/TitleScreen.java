// Stand-in for the game's title screen, not Minecraft itself: inert buttons laid out like the game's.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Minecraft"));
    }

    @Override
    protected void init() {
        int y = height / 4 + 48;
        addInertButton("Singleplayer", width / 2 - 100, y, 200);
        addInertButton("Multiplayer", width / 2 - 100, y + 24, 200);
        addInertButton("Minecraft Realms", width / 2 - 100, y + 48, 200);
        addInertButton("Options...", width / 2 - 100, y + 84, 98);
        addInertButton("Quit Game", width / 2 + 2, y + 84, 98);
    }
}
