// Stand-in for the game's connecting screen, not Minecraft itself: the connection stays pending
// until the start's "join" or "fail".
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    private ConnectScreen(ServerAddress address) {
        super(Component.literal("Connecting to " + address + "..."));
    }

    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data, boolean quickPlay, Object transferState) {
        minecraft.currentServer = data;
        Main.sent("connect " + data.ip + " pack=" + data.getResourcePackStatus());
        // Nothing is resolved or connected here; the game opens the connection on a background
        // thread.
        minecraft.setScreen(new ConnectScreen(address));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, 0, height / 2, 0xFFFFFFFF, true);
    }
}
