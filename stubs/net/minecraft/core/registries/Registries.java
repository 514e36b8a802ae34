// Stand-in for Minecraft's Registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public final class Registries {
    public static final ResourceKey<Registry<?>> BLOCK = root("block");

    public static final ResourceKey<Registry<?>> ITEM = root("item");

    public static final ResourceKey<Registry<?>> CREATIVE_MODE_TAB = root("creative_mode_tab");

    private static ResourceKey<Registry<?>> root(String name) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), Identifier.withDefaultNamespace(name));
    }
}
