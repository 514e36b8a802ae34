// Stand-in for Minecraft's VoxelShape.
package net.minecraft.world.phys.shapes;

/**
 * One box only, unlike vanilla shapes.
 */
public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public static final VoxelShape EMPTY = new VoxelShape(0, 0, 0, 0, 0, 0);

    public boolean isEmpty() { return minX >= maxX || minY >= maxY || minZ >= maxZ; }
}
