package net.lannetra.glazedmenu.internal.game;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

import org.jetbrains.annotations.Nullable;

/// What the loading screens know of the server being joined, as the connect
/// screen tells it.
public final class LoadingLook {
    private static final Map<String, String> EXPECTED = new HashMap<>();
    private static @Nullable ServerData connecting;

    private LoadingLook() {
    }

    /// One key for one address however it is written: host in lower case, the
    /// default port spelled out.
    public static String serverKey(String ip) {
        ServerAddress address = ServerAddress.parseString(ip);
        return address.host().toLowerCase(Locale.ROOT) + ":" + address.port();
    }

    public static void expect(String key, String serverName) {
        EXPECTED.put(key, serverName);
    }

    public static void connecting(ServerData data) {
        connecting = data;
    }

    /// The name expected for the server being connected to, if any.
    public static @Nullable String serverName() {
        return connecting == null ? null
                : EXPECTED.getOrDefault(serverKey(connecting.ip), connecting.name);
    }
}
