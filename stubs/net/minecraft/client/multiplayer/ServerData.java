// Stand-in for the game's server entry, not Minecraft itself.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String name;
    public String ip;
    private ServerPackStatus packStatus = ServerPackStatus.PROMPT;

    /**
     * The type argument is dropped here; the game's entry keeps it.
     */
    public ServerData(String name, String ip, Type type) {
        this.name = name;
        this.ip = ip;
    }

    public void setResourcePackStatus(ServerPackStatus packStatus) {
        this.packStatus = packStatus;
    }

    public ServerPackStatus getResourcePackStatus() {
        return packStatus;
    }

    public enum Type {
        OTHER
    }

    public enum ServerPackStatus {
        ENABLED, PROMPT
    }
}
