// Stand-in for Minecraft's EnvironmentAttribute.
package net.minecraft.world.attribute;

public final class EnvironmentAttribute<T> {
}
