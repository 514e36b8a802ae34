// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.block.Block;

public final class ItemStack {
    private final Item item;

    public int count = 1;

    public ItemStack(Item item) { this.item = item; }

    public ItemStack(Block block) { this(Item.BY_BLOCK.get(block)); }

    public Item getItem() { return item; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponents.Type<T> type) { return (T) item.components.get(type); }

    /**
     * Count may drop below zero; the game's stack counts as empty at zero or less.
     */
    public void shrink(int amount) { count -= amount; }

    @Override
    public String toString() { return count + " " + item; }
}
