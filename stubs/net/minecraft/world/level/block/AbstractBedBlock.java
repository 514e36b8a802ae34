// Stand-in for Minecraft's AbstractBedBlock.
package net.minecraft.world.level.block;

import java.util.OptionalDouble;

import net.minecraft.core.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.attribute.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

public abstract class AbstractBedBlock extends Block {
    public static final BlockState.Property<BedPart> PART = new BlockState.Property<>("part");

    public static final BlockState.Property<Boolean> OCCUPIED = new BlockState.Property<>("occupied");

    public static final BlockState.Property<Direction> FACING = new BlockState.Property<>("facing");

    protected AbstractBedBlock(Properties properties) { super(properties); }

    public abstract OptionalDouble getSleepHeight(BlockState state, Level level, BlockPos pos);

    protected abstract EnvironmentAttribute<BedRule> getBedEnvironmentAttribute();

    protected abstract InteractionResult destroyOnUse(BlockState state, Level level, BlockPos pos, Player player);

    protected abstract void destroyOnLeave(Level level, BlockPos pos);

    public BedRule getBedRule(Level level, BlockPos pos) { return level.getAttribute(getBedEnvironmentAttribute()); }

    public void place(Level level, BlockPos foot, Direction facing) {
        BlockState state = defaultBlockState().setValue(FACING, facing);
        level.setBlock(foot, state.setValue(PART, BedPart.FOOT), 3);
        level.setBlock(foot.relative(facing), state.setValue(PART, BedPart.HEAD), 3);
    }

    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player) {
        if (state.getValue(PART) != BedPart.HEAD) {
            pos = pos.relative(state.getValue(FACING));
            state = level.getBlockState(pos);
        }
        BedRule rule = getBedRule(level, pos);
        if (rule.destroyOnUse()) {
            return destroyOnUse(state, level, pos, player);
        }
        if (rule.canSleep() == BedRule.Rule.NEVER || rule.canSleep() == BedRule.Rule.WHEN_DARK && !level.isDarkOutside()) {
            player.sendOverlayMessage(rule.errorMessage());
        } else {
            player.startSleeping(pos, getSleepHeight(state, level, pos).orElse(0.5625));
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    public void leave(Level level, BlockPos pos) {
        if (getBedRule(level, pos).destroyOnLeave()) {
            destroyOnLeave(level, pos);
        }
    }
}
