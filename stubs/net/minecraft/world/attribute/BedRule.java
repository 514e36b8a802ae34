// Stand-in for Minecraft's BedRule.
package net.minecraft.world.attribute;

import net.minecraft.network.chat.Component;

public record BedRule(Rule canSleep, Rule canSetSpawn, boolean destroyOnUse, boolean destroyOnLeave, Component errorMessage) {
    public static final BedRule CAN_SLEEP_WHEN_DARK = new BedRule(Rule.WHEN_DARK, Rule.ALWAYS, false, false, Component.literal("You can sleep only at night."));

    public static final BedRule EXPLODES = new BedRule(Rule.NEVER, Rule.NEVER, true, false, Component.literal("Beds explode here."));

    public enum Rule {
        ALWAYS, WHEN_DARK, NEVER
    }
}
