// Stand-in for Fabric API's UseBlockCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = new Event<>();

    InteractionResult interact(Player player, Level level, Player.Hand hand, Hit hit);

    /**
     * Carries only the position, unlike BlockHitResult.
     */
    record Hit(BlockPos pos) {
        public BlockPos getBlockPos() { return pos; }
    }
}
