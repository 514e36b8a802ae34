// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, BlockPos standingAt) {
        super(level, standingAt);
        level.players().add(this);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) level; }

    public InteractionResult useBlock(BlockPos pos) {
        for (UseBlockCallback callback : UseBlockCallback.EVENT.listeners) {
            InteractionResult result = callback.interact(this, level, Hand.MAIN_HAND, new UseBlockCallback.Hit(pos));
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof AbstractBedBlock bed ? bed.use(state, level, pos, this) : InteractionResult.PASS;
    }

    public void stopSleeping() {
        BlockPos pos = sleepingPos;
        EntitySleepEvents.STOP_SLEEPING.listeners.forEach(l -> l.onStopSleeping(this, pos));
        if (level.getBlockState(pos).getBlock() instanceof AbstractBedBlock bed) {
            bed.leave(level, pos);
        }
        sleepingPos = null;
        sleepTimer = 0;
    }

    /**
     * Keeps the same player object, while Minecraft's respawn makes a new ServerPlayer.
     */
    public void respawn(ServerLevel to, BlockPos standingAt) {
        level().players().remove(this);
        to.players().add(this);
        level = to;
        health = 20;
        moveTo(standingAt, 0);
    }
}
