/*
 * Remembers, for each player, where they last woke at camp and until when, and moves a player who
 * died within that window back there after respawning. mark stores a Spot, and the server tick
 * calls check for every online player. check first notices the death, then acts on the first tick
 * the player is alive again. The two static collections carry this state between ticks, and forget
 * clears both for a player.
 */
package com.renretra.wayrest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

public final class CampRespawn {
    /**
     * until is an absolute game time in ticks; after it the camp no longer applies.
     */
    public record Spot(ResourceKey<Level> dimension, BlockPos pos, long until) {
    }

    private static final Map<UUID, Spot> CAMPS = new HashMap<>();

    /**
     * Players seen dead while holding a camp. An entry lasts from the death tick until the first
     * tick the player is alive again.
     */
    private static final Set<UUID> DIED = new HashSet<>();

    private CampRespawn() {
    }

    public static void mark(ServerPlayer p, BlockPos pos) {
        if (!Wayrest.config.campRespawn || Wayrest.config.campRespawnMinutes <= 0) {
            return;
        }
        ServerLevel level = p.level();
        // Minutes become ticks at 1200 per minute, so the default 20 gives a deadline 24000 ticks
        // from now. The long literal keeps the product from overflowing int. A new mark replaces
        // any earlier camp.
        CAMPS.put(p.getUUID(), new Spot(level.dimension(), pos.immutable(), level.getGameTime() + Wayrest.config.campRespawnMinutes * 1200L));
        p.sendSystemMessage(Component.literal("Camp made: die within " + Wayrest.config.campRespawnMinutes + " minutes and you wake here again.").withStyle(ChatFormatting.DARK_AQUA));
    }

    public static Spot camp(ServerPlayer p) {
        return CAMPS.get(p.getUUID());
    }

    public static void forget(ServerPlayer p) {
        CAMPS.remove(p.getUUID());
        DIED.remove(p.getUUID());
    }

    static void tick(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            check(p);
        }
    }

    /**
     * Returns true only on the tick it teleports the player. A death is recorded only if a camp
     * exists. Once the player is alive again the camp is used up, even when it then fails because
     * it is too late, in another dimension, or blocked.
     */
    public static boolean check(ServerPlayer p) {
        UUID id = p.getUUID();
        if (p.isDeadOrDying()) {
            if (CAMPS.containsKey(id)) {
                DIED.add(id);
            }
            return false;
        }
        // remove returns false when no death was recorded, so living players with nothing pending
        // stop here.
        if (!DIED.remove(id)) {
            return false;
        }

        Spot s = CAMPS.remove(id);
        if (s == null) {
            return false;
        }
        ServerLevel level = p.level();
        // The window has closed only once game time passes until; at exactly until the camp still
        // works.
        if (level.getGameTime() > s.until()) {
            p.sendSystemMessage(Component.literal("Your camp had gone cold.").withStyle(ChatFormatting.GRAY));
            return false;
        }
        // If the player respawned in a different dimension from the camp, they stay where they are
        // and get no message.
        if (level.dimension() != s.dimension()) {
            return false;
        }

        BlockPos at = safe(level, s.pos());
        if (at == null) {
            p.sendSystemMessage(Component.literal("Your camp was blocked, so you woke at home.").withStyle(ChatFormatting.GRAY));
            return false;
        }
        // Centres the player on the block horizontally, with their feet at the block's bottom.
        p.teleportTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0));
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, at.getX() + 0.5, at.getY() + 0.5, at.getZ() + 0.5, 6, 0.4, 0.2, 0.4, 0.01);
        level.playSound(null, at, SoundEvents.CAMPFIRE_CRACKLE, SoundSource.PLAYERS, 1.0F, 1.0F);
        p.sendSystemMessage(Component.literal("You wake at your camp.").withStyle(ChatFormatting.GOLD));
        return true;
    }

    /**
     * Searches square rings of radius 0, 1 and 2 around the camp. For each radius it tries the
     * layer above, then level, then below. It returns the first spot whose own block and the block
     * above have no collision shape, that holds no fluid, and that stands on a block with a sturdy
     * top face. Returns null if none of the 75 positions qualify.
     */
    public static BlockPos safe(ServerLevel level, BlockPos camp) {
        for (int r = 0; r <= 2; r++) {
            for (int dy = 1; dy >= -1; dy--) {
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        // Skips inner cells so each radius tests only its outer ring: 1 cell for
                        // radius 0, 8 for radius 1 and 16 for radius 2.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) {
                            continue;
                        }
                        BlockPos b = camp.offset(dx, dy, dz);
                        if (level.getBlockState(b).getCollisionShape(level, b).isEmpty()
                            && level.getBlockState(b.above()).getCollisionShape(level, b.above()).isEmpty()
                            && level.getFluidState(b).isEmpty()
                            && level.getBlockState(b.below()).isFaceSturdy(level, b.below(), Direction.UP)) {
                            return b;
                        }
                    }
                }
            }
        }
        return null;
    }
}
