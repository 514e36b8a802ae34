// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());

    public static final Item STRAW_BED = register("straw_bed", new Item.Properties().stacksTo(1));

    /**
     * A plain Item with no block; vanilla's is a BedItem.
     */
    public static final Item WHITE_BED = register("white_bed", new Item.Properties().stacksTo(1));

    public static final Item BLUE_DYE = register("blue_dye", new Item.Properties().component(DataComponents.DYE, DyeColor.BLUE));

    private static Item register(String name, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(properties));
    }
}
