// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.util.*;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.*;

public class MinecraftServer {
    public final List<ServerLevel> levels = new ArrayList<>();

    public PlayerList getPlayerList() { return new PlayerList(); }

    /**
     * Only ticks levels and end-tick listeners, far less than Minecraft's tick.
     */
    public void tick() {
        for (ServerLevel level : levels) {
            level.tick();
        }
        ServerTickEvents.END_SERVER_TICK.listeners.forEach(l -> l.onEndTick(this));
    }

    public final class PlayerList {
        public List<ServerPlayer> getPlayers() { return levels.stream().flatMap(l -> l.players().stream()).toList(); }
    }
}
