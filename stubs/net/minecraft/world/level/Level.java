// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.world.attribute.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.withDefaultNamespace("dimension"), Identifier.withDefaultNamespace("overworld"));

    public static final ResourceKey<Level> NETHER = new ResourceKey<>(Identifier.withDefaultNamespace("dimension"), Identifier.withDefaultNamespace("the_nether"));

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    private final Map<EnvironmentAttribute<?>, Object> attributes = new HashMap<>();

    private final ResourceKey<Level> dimension;

    public long gameTime;

    public long dayTime;

    public Level(ResourceKey<Level> dimension, BedRule bedRule) {
        this.dimension = dimension;
        attributes.put(EnvironmentAttributes.BED_RULE, bedRule);
    }

    @SuppressWarnings("unchecked")
    public <T> T getAttribute(EnvironmentAttribute<T> attribute) { return (T) attributes.get(attribute); }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * Flags are ignored and the result is always true; the game uses flags for updates and can
     * return false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    /**
     * Always leaves air; the game leaves the block's fluid in place and ignores nothing here
     * silently.
     */
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public FluidState getFluidState(BlockPos pos) { return new FluidState(!getBlockState(pos).is(Blocks.WATER)); }

    public long getGameTime() { return gameTime; }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return false; }

    public boolean isDarkOutside() { return dayTime % 24000 >= 13000 && dayTime % 24000 < 23000; }

    public DamageSources damageSources() { return new DamageSources(); }

    /**
     * Only prints a line; no blocks break and nothing is damaged, unlike the game.
     */
    public void explode(Player source, String damage, Object calculator, Vec3 at, float power, boolean fire, ExplosionInteraction interaction) {
        System.out.println("[explosion] power " + power + (fire ? " with fire" : "") + " at " + at + " by " + damage);
    }

    public void playSound(Player except, BlockPos pos, SoundEvents sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound + " at " + pos);
    }

    public enum ExplosionInteraction {
        BLOCK
    }

    public record FluidState(boolean isEmpty) {
    }

    public static final class DamageSources {
        public String badRespawnPointExplosion(Vec3 at) { return "bad_respawn_point"; }
    }
}
