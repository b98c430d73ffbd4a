// Stand-in for the game's chat screen, not Minecraft itself: its opening is printed.
package net.minecraft.client.gui.screens;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    public ChatScreen(String initial, boolean isDraft) {
        super(Component.literal("Chat"));
        Main.sent("chat open");
    }
}
