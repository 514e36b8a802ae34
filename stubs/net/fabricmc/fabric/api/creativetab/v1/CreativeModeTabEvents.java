// Stand-in for Fabric API's CreativeModeTabEvents.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.*;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<?>, Event<ModifyOutput>> EVENTS = new HashMap<>();

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<?> tab) {
        return EVENTS.computeIfAbsent(tab, key -> new Event<>());
    }

    public static List<Item> buildFunctionalBlocks() {
        // Begins with only the straw bed and white bed, far fewer than Minecraft's functional
        // blocks tab.
        Output output = new Output(new ArrayList<>(List.of(Items.STRAW_BED, Items.WHITE_BED)));
        modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("functional_blocks")))
            .listeners.forEach(l -> l.modifyOutput(output));
        return output.items();
    }

    public interface ModifyOutput {
        void modifyOutput(Output output);
    }

    public record Output(List<Item> items) {
        public void insertAfter(Item after, Item... added) { items.addAll(items.indexOf(after) + 1, List.of(added)); }
    }
}
