// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public class Item {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public final int maxStackSize;

    final Map<DataComponents.Type<?>, Object> components;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        components = properties.components;
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        private int maxStackSize = 64;

        private final Map<DataComponents.Type<?>, Object> components = new HashMap<>();

        /**
         * This setter and useBlockDescriptionPrefix ignore their input here, while the game's
         * Properties records both.
         */
        public Properties setId(ResourceKey<Item> id) { return this; }

        public Properties stacksTo(int max) {
            maxStackSize = max;
            return this;
        }

        public Properties useBlockDescriptionPrefix() { return this; }

        public <T> Properties component(DataComponents.Type<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
