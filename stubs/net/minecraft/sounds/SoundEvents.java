// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

public enum SoundEvents {
    WOOL_PLACE, CAMPFIRE_CRACKLE
}
