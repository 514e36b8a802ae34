// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Prediction;
import net.minecraft.world.effect.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player {
    private final UUID uuid = UUID.randomUUID();

    protected Level level;

    public Vec3 position;

    public float health = 20;

    public boolean spectator;

    public boolean creative;

    public ItemStack mainHand = new ItemStack(Items.AIR);

    public final Map<MobEffects, MobEffectInstance> effects = new EnumMap<>(MobEffects.class);

    private final FoodData food = new FoodData();

    private final Inventory inventory = new Inventory();

    protected BlockPos sleepingPos;

    public int sleepTimer;

    public Player(Level level, BlockPos standingAt) {
        this.level = level;
        moveTo(standingAt, 0);
    }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public boolean isSpectator() { return spectator; }

    public boolean hasInfiniteMaterials() { return creative; }

    public ItemStack getItemInHand(Hand hand) { return mainHand; }

    public double distanceToSqr(Player other) {
        double dx = position.x() - other.position.x();
        double dy = position.y() - other.position.y();
        double dz = position.z() - other.position.z();
        return dx * dx + dy * dy + dz * dz;
    }

    public void teleportTo(double x, double y, double z) { position = new Vec3(x, y, z); }

    protected void moveTo(BlockPos pos, double up) { teleportTo(pos.getX() + 0.5, pos.getY() + up, pos.getZ() + 0.5); }

    public boolean isDeadOrDying() { return health <= 0; }

    /**
     * Replaces any existing instance outright; the game merges with an existing effect of the same
     * type.
     */
    public void addEffect(MobEffectInstance effect) { effects.put(effect.effect(), effect); }

    public void removeEffect(MobEffects effect) { effects.remove(effect); }

    public FoodData getFoodData() { return food; }

    public Inventory getInventory() { return inventory; }

    /**
     * Only prints to standard output; the game sends the message to the player's client.
     */
    public void sendSystemMessage(Component message) { System.out.println("[chat] " + message.text()); }

    public void sendOverlayMessage(Component message) { System.out.println("[overlay] " + message.text()); }

    public boolean isSleeping() { return sleepingPos != null; }

    public boolean isSleepingLongEnough() { return isSleeping() && sleepTimer >= 100; }

    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }

    /**
     * Only records the bed, resets the timer and moves the player; the game also sets the sleeping
     * pose, marks the bed occupied and stops movement.
     */
    public void startSleeping(BlockPos pos, double height) {
        sleepingPos = pos;
        sleepTimer = 0;
        moveTo(pos, height);
    }

    public enum Hand {
        MAIN_HAND
    }

    public static final class FoodData {
        public int foodLevel = 20;

        /**
         * Ignores the saturation argument; the game also raises saturation.
         */
        public void eat(int nutrition, float saturationModifier) { foodLevel = Math.min(foodLevel + nutrition, 20); }
    }

    public static final class Inventory {
        public final List<ItemStack> items = new ArrayList<>();

        /**
         * Always appends; the game merges into matching stacks first.
         */
        public void placeItemBackInInventory(ItemStack stack, Prediction prediction) { items.add(stack); }
    }
}
