// Stand-in for Fabric API's EntitySleepEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public final class EntitySleepEvents {
    public static final Event<StopSleeping> STOP_SLEEPING = new Event<>();

    public static final Event<AllowResettingTime> ALLOW_RESETTING_TIME = new Event<>();

    public interface StopSleeping {
        /**
         * Takes a Player here; Fabric API passes a LivingEntity.
         */
        void onStopSleeping(Player entity, BlockPos sleepingPos);
    }

    public interface AllowResettingTime {
        boolean allowResettingTime(Player player);
    }
}
