// Stand-in for Minecraft's BlockBehaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) { hasCollision = properties.hasCollision; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.box(0, 0, 0, 16, 16, 16);
    }

    public static class Properties {
        private boolean hasCollision = true;

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> id) { return this; }

        /**
         * Apart from noCollision, each setter ignores its argument; the game's Properties keeps
         * them.
         */
        public Properties mapColor(int color) { return this; }

        public Properties sound(SoundType sound) { return this; }

        public Properties strength(float strength) { return this; }

        public Properties noOcclusion() { return this; }

        public Properties ignitedByLava() { return this; }

        public Properties pushReaction(PushReaction reaction) { return this; }

        public Properties noCollision() {
            hasCollision = false;
            return this;
        }
    }
}
