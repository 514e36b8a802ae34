// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

public enum MobEffects {
    REGENERATION, SATURATION, WEAKNESS, HUNGER, NAUSEA, MINING_FATIGUE, SLOWNESS, POISON, BLINDNESS, DARKNESS,
    ABSORPTION, HEALTH_BOOST, LUCK, WITHER
}
