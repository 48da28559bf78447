// Stand-in: the game's server entry.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String name, ip;

    public ServerData(String name, String ip) { this.name = name; this.ip = ip; }
}
