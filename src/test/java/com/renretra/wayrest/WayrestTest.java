/*
 * Drives sleeping bags and hammocks through a small server and checks registration, tab order, the
 * effects of a full rest, camp comfort, bags rolling up, the camp respawn window, the config
 * flags, dyeing, bed rules and day naps. The helpers build on each other: place lays bedding and
 * returns its head, sleep makes it dark and waits out a full rest there, and rest does both for a
 * fresh player beside it. Tests change the static Wayrest.config, so it is set back to defaults
 * before each one, and the captured output is emptied.
 */
package com.renretra.wayrest;

import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

// Loads the mod once as the host does. Each test has a new server with a stone floor at y 63,
// bedding lies with its head east of its foot, and what the host prints is the screen.
class WayrestTest {
    /**
     * Static because System.out is sent here once for all tests; it is emptied before each test so
     * shows sees only that test's output.
     */
    static final ByteArrayOutputStream SCREEN = new ByteArrayOutputStream();

    static final BlockPos FOOT = new BlockPos(0, 64, 0);

    /**
     * One block east of FOOT, so a bed placed at offset (x, z) has its head at this plus (x, 0,
     * z); for example x 0, z 4 gives (1, 64, 4).
     */
    static final BlockPos HEAD = FOOT.offset(1, 0, 0);

    /**
     * Centre of block (10, 64, 10), the spot dieAndRespawn asks for; players who do not wake at a
     * camp are expected here.
     */
    static final Vec3 HOME = new Vec3(10.5, 64, 10.5);

    final MinecraftServer server = new MinecraftServer();

    final ServerLevel overworld = new ServerLevel(server, Level.OVERWORLD, BedRule.CAN_SLEEP_WHEN_DARK);

    @BeforeAll
    static void load() throws IOException {
        Files.deleteIfExists(Path.of("config/wayrest.json"));
        System.setOut(new PrintStream(SCREEN, true));
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    @BeforeEach
    void floor() {
        // Tests switch flags on this static object, so each test starts from fresh defaults.
        Wayrest.config = new Wayrest.Config();
        SCREEN.reset();
        // A 25 by 25 stone floor, with x and z from -12 to 12, lies under every bed, player and
        // campfire the tests place.
        for (BlockPos at : BlockPos.betweenClosed(new BlockPos(-12, 63, -12), new BlockPos(12, 63, 12))) {
            set(at, Blocks.STONE);
        }
    }

    /**
     * This is a substring match on everything printed since the reset. A trailing \n in the text
     * pins the end of a line, and a failure prints the whole screen.
     */
    static void shows(String text) {
        assertTrue(SCREEN.toString().contains(text), SCREEN::toString);
    }

    static Block bedding(String name) {
        return BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath(Wayrest.ID, name));
    }

    static BlockPos place(ServerLevel level, String name, int x, int z) {
        ((Wayrest.Bedding) bedding(name)).place(level, FOOT.offset(x, 0, z), Direction.EAST);
        return HEAD.offset(x, 0, z);
    }

    boolean is(BlockPos pos, String name) {
        return overworld.getBlockState(pos).is(bedding(name));
    }

    void set(BlockPos pos, Block block) {
        overworld.setBlock(pos, block.defaultBlockState(), 3);
    }

    /**
     * Each player joins the overworld's list, and ServerLevel skips the night only when all of
     * them have slept long enough and the listeners allow it, so an awake bystander keeps it
     * night.
     */
    ServerPlayer player(int x, int z) {
        return new ServerPlayer(overworld, FOOT.offset(x, 0, z));
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
        }
    }

    // Uses the bed after dark and sleeps 100 ticks, getting up unless the night was skipped.
    void sleep(ServerPlayer p, BlockPos bed) {
        p.level().dayTime = 13000;
        p.useBlock(bed);
        // ServerLevel caps the sleep timer at 100, the length the tests treat as a full rest.
        ticks(100);
        // A night skip has already woken everyone; stopping again would run the stop-sleeping
        // listeners twice.
        if (p.isSleeping()) {
            p.stopSleeping();
        }
    }

    ServerPlayer rest(String name, int x, int z) {
        ServerPlayer p = player(x, z + 1);
        sleep(p, place(overworld, name, x, z));
        return p;
    }

    void dieAndRespawn(ServerPlayer p, ServerLevel level) {
        // Respawn always asks for (10, 64, 10) in the given level, so any other end position comes
        // from the mod.
        p.health = 0;
        server.tick();
        p.respawn(level, new BlockPos(10, 64, 10));
        server.tick();
    }

    @Test
    void registersABagAndAHammockOfEveryColour() {
        for (DyeColor c : DyeColor.values()) {
            for (String kind : List.of("_sleeping_bag", "_hammock")) {
                Identifier id = Identifier.fromNamespaceAndPath("wayrest", c.getName() + kind);
                // Exact class comparison, so a subclass of either kind fails; 16 colours give 32
                // blocks.
                assertEquals(kind.equals("_hammock") ? Wayrest.Hammock.class : Wayrest.SleepingBag.class, BuiltInRegistries.BLOCK.getValue(id).getClass());
                assertEquals(1, ((BlockItem) BuiltInRegistries.ITEM.getValue(id)).maxStackSize);
            }
        }
    }

    @Test
    void tabHoldsBagsThenHammocksRightAfterTheStrawBed() {
        List<Item> tab = CreativeModeTabEvents.buildFunctionalBlocks();
        // The tab starts as only the straw bed and white bed, so the 32 added items sit between
        // them: the 16 bags from at, the 16 hammocks from at + 16, then the white bed at at + 32.
        int at = tab.indexOf(Items.STRAW_BED) + 1;
        assertEquals(Wayrest.ITEMS, tab.subList(at, at + 32));
        assertEquals("[wayrest:white_sleeping_bag, wayrest:white_hammock, minecraft:white_bed]", List.of(tab.get(at), tab.get(at + 16), tab.get(at + 32)).toString());
    }

    @Test
    void onlyAFullRestInBeddingHealsAndCuresTheEightButNotWither() {
        ServerPlayer p = player(0, 1);
        for (var e : EnumSet.of(WITHER, WEAKNESS, HUNGER, NAUSEA, MINING_FATIGUE, SLOWNESS, POISON, BLINDNESS, DARKNESS)) {
            p.addEffect(new MobEffectInstance(e, 600));
        }
        sleep(p, place(overworld, "red_hammock", 0, 0));
        assertEquals(Set.of(REGENERATION, SATURATION, WITHER), p.effects.keySet());
        // 200 ticks is the default regenSeconds of 10 at 20 ticks a second; saturation lasts only
        // 2.
        assertEquals(List.of(200, 2), List.of(p.effects.get(REGENERATION).duration(), p.effects.get(SATURATION).duration()));

        ServerPlayer early = player(0, 2);
        ServerPlayer onStone = player(0, 3);
        early.useBlock(HEAD);
        // Bare stone below the bag's foot, not bedding.
        onStone.startSleeping(FOOT.below(), 1);
        // early gets up after 99 ticks, one short of a full rest, while onStone goes on to 100.
        ticks(99);
        early.stopSleeping();
        ticks(1);
        onStone.stopSleeping();
        assertTrue(early.effects.isEmpty() && onStone.effects.isEmpty());
    }

    @Test
    void comfortCountsCampfireRoofAndCompanyOnceEachAndStacksRewards() {
        // An unlit campfire three blocks east of the head, grass two above it and a spectator
        // nearby all count for nothing.
        overworld.setBlock(HEAD.offset(3, 0, 0), Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, false), 3);
        set(HEAD.above(2), Blocks.SHORT_GRASS);
        player(2, 2).spectator = true;
        assertFalse(rest("red_sleeping_bag", 0, 0).effects.containsKey(ABSORPTION));
        shows("[overlay] A cold camp. A campfire, a roof or company make the morning better.");

        set(HEAD.offset(-6, 2, -4), Blocks.CAMPFIRE);
        set(HEAD.offset(0, 10, -10), Blocks.STONE);
        assertEquals(Set.of(REGENERATION, SATURATION, ABSORPTION, HEALTH_BOOST), rest("red_sleeping_bag", 0, -10).effects.keySet());
        shows("[overlay] Cosy camp (2/3): campfire, roof\n");

        // Two campfires at y 64 on either side and two stone blocks at y 67 and 68 over the head
        // (7, 64, 0), so each part appears twice yet is named once.
        for (BlockPos at : List.of(HEAD.offset(4, 0, 0), HEAD.offset(8, 0, 0), HEAD.offset(6, 3, 0), HEAD.offset(6, 4, 0))) {
            set(at, at.getY() == 64 ? Blocks.CAMPFIRE : Blocks.STONE);
        }
        player(6, 3);
        player(6, -3);
        ServerPlayer perfect = player(6, 1);
        // Half food, so the +6 from a perfect camp shows as 10 becoming 16.
        perfect.getFoodData().foodLevel = 10;
        sleep(perfect, place(overworld, "red_sleeping_bag", 6, 0));
        shows("[overlay] Perfect camp (3/3): campfire, roof, company\n");
        assertTrue(perfect.effects.containsKey(LUCK) && perfect.getFoodData().foodLevel == 16);
    }

    @Test
    void onlyASleepingBagRollsUpAndNotForASpectator() {
        ServerPlayer p = rest("red_sleeping_bag", 0, 0);
        assertTrue(overworld.getBlockState(FOOT).isAir() && overworld.getBlockState(HEAD).isAir());
        assertEquals("[1 wayrest:red_sleeping_bag]", p.getInventory().items.toString());
        shows("[sound] WOOL_PLACE at " + HEAD);

        ServerPlayer hammock = rest("red_hammock", 0, 4);
        ServerPlayer spectator = player(0, 9);
        spectator.useBlock(place(overworld, "red_sleeping_bag", 0, 8));
        ticks(100);
        // Made spectator after the full rest but before getting up, so the bag stays where it is.
        spectator.spectator = true;
        spectator.stopSleeping();
        assertTrue(is(HEAD.offset(0, 0, 8), "red_sleeping_bag") && is(HEAD.offset(0, 0, 4), "red_hammock"));
        assertTrue(hammock.getInventory().items.isEmpty() && spectator.getInventory().items.isEmpty());
    }

    @Test
    void aDeathWithinTheWindowWakesAtTheCampOnceAndOtherwiseAtHome() {
        ServerPlayer p = rest("red_sleeping_bag", 0, 0);
        shows("[chat] Camp made: die within 20 minutes and you wake here again.");
        // until is 24100: the 100 ticks of rest plus 20 minutes, which is 24000 ticks.
        assertEquals(List.of(HEAD, 24100L), List.of(CampRespawn.camp(p).pos(), CampRespawn.camp(p).until()));
        // The death tick takes game time to until - 1, still inside the window; the second death
        // finds the camp used and wakes at home.
        overworld.gameTime = CampRespawn.camp(p).until() - 2;
        p.effects.clear();
        dieAndRespawn(p, overworld);
        // Centre of the head block (1, 64, 0), with a rest's regeneration given again.
        assertEquals(new Vec3(1.5, 64, 0.5), p.position);
        assertEquals(200, p.effects.get(REGENERATION).duration());
        shows("[particles] 6 CAMPFIRE_COSY_SMOKE at 1.5, 64.5, 0.5\n[sound] CAMPFIRE_CRACKLE at " + HEAD + "\n[chat] You wake at your camp.");
        dieAndRespawn(p, overworld);

        ServerPlayer blocked = rest("red_sleeping_bag", 0, 0);
        // The bag has rolled up, but water fills the camp spot and its surroundings, so the camp
        // is blocked.
        for (BlockPos at : BlockPos.betweenClosed(FOOT.offset(-1, 0, -2), FOOT.offset(3, 2, 2))) {
            set(at, Blocks.WATER);
        }
        dieAndRespawn(blocked, overworld);
        ServerPlayer elsewhere = rest("red_sleeping_bag", 0, 6);
        // This player respawns in a new Nether level, not the camp's level, so it wakes at home.
        dieAndRespawn(elsewhere, new ServerLevel(server, Level.NETHER, BedRule.EXPLODES));
        ServerPlayer forgotten = rest("red_sleeping_bag", 6, 0);
        CampRespawn.forget(forgotten);
        dieAndRespawn(forgotten, overworld);
        ServerPlayer late = rest("red_sleeping_bag", -6, 0);
        // Here the death tick reaches until itself, one tick later than for p, and the camp has
        // gone cold.
        overworld.gameTime = CampRespawn.camp(late).until() - 1;
        dieAndRespawn(late, overworld);
        assertTrue(List.of(p, blocked, elsewhere, forgotten, late).stream().allMatch(q -> q.position.equals(HOME)));
        assertEquals(List.of("[chat] Your camp was blocked, so you woke at home.", "[chat] Your camp had gone cold."),
            SCREEN.toString().lines().filter(l -> l.startsWith("[chat] Your camp")).toList());
    }

    @Test
    void eachFlagSwitchesOnlyItsOwnPartOff() {
        // Without comfort no overlay appears, yet the bag still rolls up and the camp is still
        // made.
        Wayrest.config.campComfort = false;
        ServerPlayer noComfort = rest("red_sleeping_bag", 0, 0);
        assertFalse(SCREEN.toString().contains("[overlay]") || noComfort.getInventory().items.isEmpty() || CampRespawn.camp(noComfort) == null);
        Wayrest.config = new Wayrest.Config();
        Wayrest.config.rollUpBags = false;
        ServerPlayer noRollUp = rest("red_sleeping_bag", 0, 6);
        assertTrue(noRollUp.getInventory().items.isEmpty() && CampRespawn.camp(noRollUp) != null);
        Wayrest.config = new Wayrest.Config();
        Wayrest.config.campRespawn = false;
        Wayrest.config.cureEffects = false;
        // Zero seconds gives no regeneration at all; saturation is still given.
        Wayrest.config.regenSeconds = 0;
        ServerPlayer p = player(0, -9);
        p.addEffect(new MobEffectInstance(WEAKNESS, 600));
        sleep(p, place(overworld, "red_sleeping_bag", 0, -10));
        assertTrue(CampRespawn.camp(p) == null && p.getInventory().items.size() == 1);
        assertEquals(Set.of(WEAKNESS, SATURATION), p.effects.keySet());
    }

    void assertBedding(String name, BlockPos head) {
        // The foot lies one block west of the head; pos == head is true only for the head, which
        // is the same object as in the list.
        for (BlockPos pos : List.of(head, head.offset(-1, 0, 0))) {
            BlockState s = overworld.getBlockState(pos);
            assertTrue(is(pos, name) && s.getValue(AbstractBedBlock.FACING) == Direction.EAST);
            assertEquals(pos == head ? BedPart.HEAD : BedPart.FOOT, s.getValue(AbstractBedBlock.PART));
        }
    }

    @Test
    void dyeRecoloursBothHalvesWithOneDyeAndTheSameColourChangesNothing() {
        ServerPlayer p = player(0, 1);
        place(overworld, "red_sleeping_bag", 0, 0);
        p.mainHand = new ItemStack(Items.BLUE_DYE);
        p.useBlock(FOOT);
        assertBedding("blue_sleeping_bag", HEAD);
        assertEquals(0, p.mainHand.count);

        p.mainHand = new ItemStack(Items.BLUE_DYE);
        // The same colour recolours nothing, and the use goes on to sleeping, which daytime
        // refuses.
        p.useBlock(HEAD);
        assertBedding("blue_sleeping_bag", HEAD);
        shows("[overlay] You can sleep only at night.");
        p.creative = true;
        p.useBlock(place(overworld, "white_hammock", 0, 4));
        assertBedding("blue_hammock", HEAD.offset(0, 0, 4));
        assertEquals(1, p.mainHand.count);
    }

    @Test
    void beddingFollowsTheBedRuleButHammocksAllowDaySleepAndNoneSetsSpawn() {
        BlockPos hammock = place(overworld, "red_hammock", 0, 4);
        ServerPlayer p = player(0, 1);
        ServerPlayer q = player(0, 2);
        place(overworld, "red_sleeping_bag", 0, 0);
        p.useBlock(HEAD);
        q.useBlock(hammock);
        assertFalse(p.isSleeping());
        // Only the hammock sleeps in daytime; its sleeper lies at 64 + 0.375, and the bag's
        // sleeper later lies at 64 + 0.1875.
        assertEquals(64 + 6 / 16D, q.position.y());
        overworld.dayTime = 13000;
        p.useBlock(HEAD);
        assertEquals(64 + 3 / 16D, p.position.y());
        for (BlockPos bed : List.of(HEAD, hammock)) {
            // Both kinds refuse to set spawn although the overworld's own rule allows it.
            assertEquals(BedRule.Rule.NEVER, ((Wayrest.Bedding) overworld.getBlockState(bed).getBlock()).getBedRule(overworld, bed).canSetSpawn());
        }

        ServerLevel nether = new ServerLevel(server, Level.NETHER, BedRule.EXPLODES);
        place(nether, "red_sleeping_bag", 0, 0);
        // The Nether rule destroys both halves of the bag on use, with a power 5 explosion with
        // fire at the head's centre.
        new ServerPlayer(nether, FOOT.offset(0, 0, 1)).useBlock(HEAD);
        assertTrue(nether.getBlockState(HEAD).isAir() && nether.getBlockState(FOOT).isAir());
        shows("[explosion] power 5.0 with fire at Vec3[x=1.5, y=64.5, z=0.5]");
    }

    @Test
    void aDayNapInHammocksKeepsTheDayButANightSleepSkipsIt() {
        BlockPos second = place(overworld, "blue_hammock", 0, 4);
        ServerPlayer p = player(0, 1);
        ServerPlayer q = player(0, 2);
        place(overworld, "red_hammock", 0, 0);
        p.useBlock(HEAD);
        q.useBlock(second);
        // The sleep timers hit their cap of 100 by tick 100, yet day time is a plain 150, so no
        // skip happened.
        ticks(150);
        assertTrue(Wayrest.napping(overworld) && p.isSleeping() && q.isSleeping());
        assertEquals(150, overworld.dayTime);
        q.stopSleeping();
        q.startSleeping(FOOT.below(), 1);
        assertFalse(Wayrest.napping(overworld));

        q.stopSleeping();
        overworld.dayTime = 13000;
        q.useBlock(second);
        ticks(100);
        // At tick 100 both timers are capped, and the skip moves 13100 up to the next multiple of
        // 24000 and wakes both.
        assertEquals(24000, overworld.dayTime);
        assertFalse(p.isSleeping() || q.isSleeping());
    }
}
