// Stand-in: the game's server address (port 25565 by default).
package net.minecraft.client.multiplayer.resolver;

public record ServerAddress(String host, int port) {
    public static ServerAddress parseString(String address) {
        String[] parts = address.trim().split(":");
        return new ServerAddress(parts[0], parts.length == 2 && parts[1].matches("\\d{1,5}") ? Integer.parseInt(parts[1]) : 25565);
    }
}
