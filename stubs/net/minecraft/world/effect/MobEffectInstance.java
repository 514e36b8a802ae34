// Stand-in for Minecraft's MobEffectInstance.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffects effect, int duration, int amplifier) {
    public MobEffectInstance(MobEffects effect, int duration) { this(effect, duration, 0); }
}
