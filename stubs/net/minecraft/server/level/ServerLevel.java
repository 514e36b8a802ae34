// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, BedRule bedRule) {
        super(dimension, bedRule);
        server.levels.add(this);
    }

    public List<ServerPlayer> players() { return players; }

    public void sendParticles(ParticleTypes type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Prints instead of sending packets.
        System.out.println("[particles] " + count + " " + type + " at " + x + ", " + y + ", " + z);
    }

    public void tick() {
        gameTime++;
        dayTime++;
        for (ServerPlayer p : players) {
            if (p.isSleeping()) {
                p.sleepTimer = Math.min(p.sleepTimer + 1, 100);
            }
        }
        // Counts every player, spectators too; Minecraft leaves spectators out and follows the
        // sleep percentage rule.
        if (!players.isEmpty() && players.stream().allMatch(p -> p.isSleepingLongEnough()
            && EntitySleepEvents.ALLOW_RESETTING_TIME.listeners.stream().allMatch(l -> l.allowResettingTime(p)))) {
            dayTime += 24000 - dayTime % 24000;
            List.copyOf(players).forEach(ServerPlayer::stopSleeping);
        }
    }
}
