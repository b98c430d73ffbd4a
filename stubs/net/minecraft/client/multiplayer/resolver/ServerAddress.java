// Stand-in for the game's server address, not Minecraft itself: host and port, 25565 by default.
package net.minecraft.client.multiplayer.resolver;

public final class ServerAddress {
    private final String host;
    private final int port;

    private ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static ServerAddress parseString(String input) {
        int colon = input.lastIndexOf(':');
        try {
            return colon < 0 ? new ServerAddress(input, 25565) : new ServerAddress(input.substring(0, colon), Integer.parseInt(input.substring(colon + 1)));
        } catch (NumberFormatException e) {
            // The game returns its invalid address here, but this keeps the whole input as host.
            return new ServerAddress(input, 25565);
        }
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
