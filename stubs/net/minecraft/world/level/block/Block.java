// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    protected final StateDefinition stateDefinition = new StateDefinition(new BlockState(this, Map.of()));

    private BlockState defaultState = stateDefinition.any();

    public Block(Properties properties) { super(properties); }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }

    public final BlockState withPropertiesOf(BlockState from) {
        Map<BlockState.Property<?>, Object> values = new HashMap<>(defaultState.values());
        values.replaceAll((property, value) -> from.values().getOrDefault(property, value));
        return new BlockState(this, values);
    }

    public record StateDefinition(BlockState any) {
    }
}
