// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

import java.util.*;

public record BlockPos(int x, int y, int z) {
    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    public BlockPos relative(Direction d) { return offset(d.dx, d.dy, d.dz); }

    public BlockPos above(int n) { return offset(0, n, 0); }

    public BlockPos above() { return above(1); }

    public BlockPos below() { return above(-1); }

    public BlockPos immutable() { return this; }

    /**
     * Makes new positions; Minecraft's reuses one mutable position, needing immutable() to keep
     * one.
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
        List<BlockPos> all = new ArrayList<>();
        for (int x = from.x; x <= to.x; x++) {
            for (int y = from.y; y <= to.y; y++) {
                for (int z = from.z; z <= to.z; z++) {
                    all.add(new BlockPos(x, y, z));
                }
            }
        }
        return all;
    }
}
