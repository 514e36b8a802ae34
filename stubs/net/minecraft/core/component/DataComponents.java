// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import net.minecraft.world.item.DyeColor;

public final class DataComponents {
    public static final Type<DyeColor> DYE = new Type<>();

    public static final class Type<T> {
    }
}
