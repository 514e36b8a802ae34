// Example, not part of the mod: loads it into a stand-in server, prints the functional blocks tab, then one evening at camp.
package net.minecraft.server;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.*;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;

public final class Example {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = new ServerLevel(server, Level.OVERWORLD, BedRule.CAN_SLEEP_WHEN_DARK);
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        System.out.println("Functional blocks tab: " + CreativeModeTabEvents.buildFunctionalBlocks());

        // A red sleeping bag on stone beside a lit campfire, from dusk until morning.
        BlockPos bag = new BlockPos(0, 64, 0);
        for (BlockPos ground : BlockPos.betweenClosed(bag.offset(-3, -1, -3), bag.offset(3, -1, 3))) {
            overworld.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        }
        overworld.setBlock(bag.offset(2, 0, 0), Blocks.CAMPFIRE.defaultBlockState(), 3);
        AbstractBedBlock red = (AbstractBedBlock) BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("wayrest", "red_sleeping_bag"));
        red.place(overworld, bag, Direction.NORTH);
        ServerPlayer player = new ServerPlayer(overworld, bag.offset(1, 0, 0));
        overworld.dayTime = 13000;
        player.useBlock(bag);
        while (player.isSleeping()) {
            server.tick();
        }
        System.out.println("Effects: " + player.effects.values());
        System.out.println("Inventory: " + player.getInventory().items);
    }
}
