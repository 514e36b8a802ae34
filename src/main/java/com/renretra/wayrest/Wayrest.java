/*
 * Registers a sleeping bag and a hammock for every dye colour, each as a block plus an item, loads
 * the JSON settings, and connects game events to the rest of the mod. Waking from a full sleep in
 * either bedding runs rested for healing and cures, then Camp.wake. Using any dye item on bedding
 * recolours both halves, and every server tick drives CampRespawn. Both bedding kinds share
 * Bedding, which takes the dimension's bed rules and overrides only part of them.
 */
package com.renretra.wayrest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Wayrest implements ModInitializer {
    public static final String ID = "wayrest";

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(ID, path);
    }

    /**
     * Filled by the static initializer with one block per dye colour; dye looks up its target
     * block here.
     */
    public static final Map<DyeColor, Block> BAGS = new EnumMap<>(DyeColor.class);

    public static final Map<DyeColor, Block> HAMMOCKS = new EnumMap<>(DyeColor.class);

    /**
     * Every registered BlockItem in registration order, bags first and then hammocks; the creative
     * tab inserts them in this order.
     */
    public static final List<Item> ITEMS = new ArrayList<>();

    /**
     * Replaced by onInitialize from the JSON file. These defaults apply when the file is missing
     * or cannot be read.
     */
    public static Config config = new Config();

    public static class Config {
        /**
         * Length of the Regeneration effect after a full rest; 0 or less skips the effect.
         */
        public int regenSeconds = 10;

        public boolean cureEffects = true;

        public boolean campComfort = true;

        public boolean rollUpBags = true;

        public boolean campRespawn = true;

        /**
         * How long a camp marked on waking lasts. 0 or less turns marking off, just as campRespawn
         * false does.
         */
        public int campRespawnMinutes = 20;
    }

    /**
     * Registers the block and a BlockItem under the same id. Strength 0.2 makes it quick to break,
     * noOcclusion keeps neighbouring faces drawn, lava can set it alight, and pistons pop it
     * instead of pushing it. The item stacks to 1.
     */
    private static Block register(String name, DyeColor color, boolean hammock) {
        BlockBehaviour.Properties props = BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, id(name)))
            .mapColor(color.getMapColor()).sound(SoundType.WOOL).strength(0.2F)
            .noOcclusion().ignitedByLava().pushReaction(PushReaction.POPPED);
        Block block = Registry.register(BuiltInRegistries.BLOCK, id(name),
            hammock ? new Hammock(props) : new SleepingBag(props));
        ITEMS.add(Registry.register(BuiltInRegistries.ITEM, id(name), new BlockItem(block,
            new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(name))).stacksTo(1).useBlockDescriptionPrefix())));
        return block;
    }

    static {
        // Runs once when the class loads, which is always before onInitialize. Names follow the
        // dye name, for example red_sleeping_bag.
        for (DyeColor c : DyeColor.values()) {
            BAGS.put(c, register(c.getName() + "_sleeping_bag", c, false));
        }

        for (DyeColor c : DyeColor.values()) {
            HAMMOCKS.put(c, register(c.getName() + "_hammock", c, true));
        }
    }

    @Override
    public void onInitialize() {
        // A missing file is created from the defaults; an existing one is read as it is.
        Path cfg = FabricLoader.getInstance().getConfigDir().resolve("wayrest.json");
        try {
            Gson g = new GsonBuilder().setPrettyPrinting().create();
            if (Files.exists(cfg)) {
                // Fields missing from the JSON keep the Config defaults, and an empty file makes
                // Gson return null.
                config = g.fromJson(Files.readString(cfg), Config.class);
            } else {
                Files.writeString(cfg, g.toJson(config));
            }
        } catch (Exception e) {
            // Any read or parse error leaves config as it was, which at this point is the
            // defaults.
            System.err.println("[Wayrest] Could not read config/wayrest.json, using the defaults: " + e);
        }
        // Covers the null result from an empty file.
        if (config == null) {
            config = new Config();
        }

        ServerTickEvents.END_SERVER_TICK.register(CampRespawn::tick);

        // Inserts all bags and hammocks after the straw bed in the functional blocks tab.
        CreativeModeTabEvents.modifyOutputEvent(
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("functional_blocks")))
            .register(out -> out.insertAfter(Items.STRAW_BED, ITEMS.toArray(Item[]::new)));

        // Fires when a sleeper gets up. wake runs only for server players who slept long enough in
        // this mod's bedding, because rested returns false otherwise.
        EntitySleepEvents.STOP_SLEEPING.register((entity, pos) -> {
            if (entity instanceof ServerPlayer p && rested(p, pos, p.isSleepingLongEnough())) {
                Camp.wake(p, pos);
            }
        });

        // Runs dye only on the server. On success the click is consumed; otherwise PASS lets
        // normal use go on. On the client the result is always PASS.
        UseBlockCallback.EVENT.register((player, level, hand, hit) ->
            !level.isClientSide() && dye(level, hit.getBlockPos(), player.getItemInHand(hand), player)
                ? InteractionResult.SUCCESS_SERVER
                : InteractionResult.PASS);

        // While napping, sleepers do not count toward skipping to the next morning.
        EntitySleepEvents.ALLOW_RESETTING_TIME.register(player -> !(player.level() instanceof ServerLevel l && napping(l)));
    }

    /**
     * Any item with a DYE component counts. The bedding kind stays the same and only the colour
     * changes, with withPropertiesOf copying facing, part and occupied. Using the same colour
     * changes nothing, returns false and keeps the dye. Flag 18 skips neighbour and shape updates,
     * so the partner half, still the old block for a moment, does not react.
     */
    public static boolean dye(Level level, BlockPos pos, ItemStack stack, Player player) {
        DyeColor color = stack.get(DataComponents.DYE);
        BlockState state = level.getBlockState(pos);
        if (color == null || !(state.getBlock() instanceof Bedding)) {
            return false;
        }
        Block to = (state.getBlock() instanceof Hammock ? HAMMOCKS : BAGS).get(color);
        if (to == state.getBlock()) {
            return false;
        }
        level.setBlock(pos, to.withPropertiesOf(state), 18);

        // Finds the partner as Camp.rollUp does, and recolours it only if it is still the old
        // block.
        BlockPos other = pos.relative(state.getValue(AbstractBedBlock.PART) == BedPart.FOOT
            ? state.getValue(AbstractBedBlock.FACING)
            : state.getValue(AbstractBedBlock.FACING).getOpposite());
        BlockState o = level.getBlockState(other);
        if (o.is(state.getBlock())) {
            level.setBlock(other, to.withPropertiesOf(o), 18);
        }
        // Players with infinite materials keep their dye.
        if (!player.hasInfiniteMaterials()) {
            stack.shrink(1);
        }
        return true;
    }

    /**
     * fullSleep gates everything: a player woken early, or one waking in a vanilla bed, gets
     * nothing, and wake is skipped. Returns true whenever rewards were given, even with cures off.
     */
    public static boolean rested(ServerPlayer p, BlockPos pos, boolean fullSleep) {
        if (!fullSleep || !(p.level().getBlockState(pos).getBlock() instanceof Bedding)) {
            return false;
        }

        if (config.regenSeconds > 0) {
            // Seconds become ticks at 20 per second, so the default 10 gives 200 ticks.
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, config.regenSeconds * 20));
        }

        // A very short Saturation effect of two ticks at the lowest level, given on every full
        // rest.
        p.addEffect(new MobEffectInstance(MobEffects.SATURATION, 2));
        if (!config.cureEffects) {
            return true;
        }

        // Clears only these eight effects; any others, such as Wither, remain.
        p.removeEffect(MobEffects.WEAKNESS);
        p.removeEffect(MobEffects.HUNGER);
        p.removeEffect(MobEffects.NAUSEA);
        p.removeEffect(MobEffects.MINING_FATIGUE);
        p.removeEffect(MobEffects.SLOWNESS);
        p.removeEffect(MobEffects.POISON);
        p.removeEffect(MobEffects.BLINDNESS);
        p.removeEffect(MobEffects.DARKNESS);
        return true;
    }

    /**
     * True only in daylight when at least one player sleeps and every sleeper is in a hammock. A
     * sleeper whose position is unknown or not a hammock makes it false.
     */
    public static boolean napping(ServerLevel level) {
        if (level.isDarkOutside()) {
            return false;
        }
        boolean any = false;
        for (ServerPlayer p : level.players()) {
            if (!p.isSleeping()) {
                continue;
            }
            any = true;
            if (p.getSleepingPos().map(pos -> !(level.getBlockState(pos).getBlock() instanceof Hammock)).orElse(true)) {
                return false;
            }
        }
        return any;
    }

    /**
     * Common base for both bedding kinds: a fixed low shape, a matching sleep height, and bed
     * rules taken from the dimension with one rule overridden.
     */
    abstract static class Bedding extends AbstractBedBlock {
        private final VoxelShape shape;

        private final double sleepHeight;

        Bedding(BlockBehaviour.Properties properties, VoxelShape shape, double sleepHeight) {
            super(properties);
            this.shape = shape;
            this.sleepHeight = sleepHeight;
            // The default state is an unoccupied foot half facing north.
            this.registerDefaultState(this.stateDefinition.any()
                .setValue(PART, BedPart.FOOT)
                .setValue(OCCUPIED, false)
                .setValue(FACING, Direction.NORTH));
        }

        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return shape;
        }

        /**
         * Only this block's own states get a sleep height; any other state gets an empty value.
         */
        public OptionalDouble getSleepHeight(BlockState state, Level level, BlockPos pos) {
            return state.is(this) ? OptionalDouble.of(sleepHeight) : OptionalDouble.empty();
        }

        protected EnvironmentAttribute<BedRule> getBedEnvironmentAttribute() {
            return EnvironmentAttributes.BED_RULE;
        }

        /**
         * Takes the dimension's rule, passes its sleep rule through canSleep so subclasses can
         * change it, fixes the second rule to NEVER, and keeps the rest as it is.
         */
        @Override
        public BedRule getBedRule(Level level, BlockPos pos) {
            BedRule base = super.getBedRule(level, pos);
            return new BedRule(canSleep(base.canSleep()), BedRule.Rule.NEVER,
                base.destroyOnUse(), base.destroyOnLeave(), base.errorMessage());
        }

        BedRule.Rule canSleep(BedRule.Rule dimension) {
            return dimension;
        }

        /**
         * Clears the blocks first, then explodes at the clicked block's centre with power 5,
         * starting fires and using the bad respawn point damage source.
         */
        protected InteractionResult destroyOnUse(BlockState state, Level level, BlockPos pos, Player player) {
            level.removeBlock(pos, false);
            BlockPos other = pos.relative(state.getValue(FACING).getOpposite());
            if (level.getBlockState(other).is(this)) {
                level.removeBlock(other, false);
            }
            Vec3 at = Vec3.atCenterOf(pos);
            level.explode(null, level.damageSources().badRespawnPointExplosion(at), null, at, 5.0F, true, Level.ExplosionInteraction.BLOCK);
            return InteractionResult.SUCCESS_SERVER;
        }

        /**
         * Left empty, so getting up never destroys the bedding.
         */
        protected void destroyOnLeave(Level level, BlockPos pos) {
        }
    }

    public static final class SleepingBag extends Bedding {
        SleepingBag(BlockBehaviour.Properties properties) {
            // Three pixels tall, with the sleeper lying at 3/16 of a block.
            super(properties, Block.box(0, 0, 0, 16, 3, 16), 3 / 16D);
        }
    }

    public static final class Hammock extends Bedding {
        Hammock(BlockBehaviour.Properties properties) {
            // Six pixels tall, with a sleep height of 6/16.
            super(properties, Block.box(0, 0, 0, 16, 6, 16), 6 / 16D);
        }

        /**
         * Lets hammocks be slept in by day where the dimension only allows sleeping in the dark;
         * every other rule passes through unchanged.
         */
        @Override
        BedRule.Rule canSleep(BedRule.Rule dimension) {
            return dimension == BedRule.Rule.WHEN_DARK ? BedRule.Rule.ALWAYS : dimension;
        }
    }
}
