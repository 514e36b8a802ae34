// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = new Block(Properties.of().noCollision());

    public static final Block STONE = new Block(Properties.of());

    public static final Block CAMPFIRE = new CampfireBlock(Properties.of());

    /**
     * A plain block here, not a liquid block as in the game.
     */
    public static final Block WATER = new Block(Properties.of().noCollision());

    public static final Block SHORT_GRASS = new Block(Properties.of().noCollision());
}
