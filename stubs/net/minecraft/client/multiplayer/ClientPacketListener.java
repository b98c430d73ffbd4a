// Stand-in for the game's play connection, not Minecraft itself: each command sent is printed.
package net.minecraft.client.multiplayer;

import net.minecraft.client.main.Main;

public class ClientPacketListener {
    public void sendCommand(String command) {
        Main.sent("command " + command);
    }
}
