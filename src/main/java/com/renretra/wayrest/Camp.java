/*
 * Scores how comfortable a sleeping spot was when a player wakes, gives rewards that grow with
 * that score, and can pick the sleeping bag back up. wake is the entry point: it calls comfort for
 * the score, always passes the spot to CampRespawn.mark, then calls rollUp if enabled. Rewards and
 * roll-up each read their own flag from the shared Wayrest.config, so they can be switched off
 * separately.
 */
package com.renretra.wayrest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

public final class Camp {
    private Camp() {
    }

    /**
     * Tests three separate conditions and adds one label for each one met. The list holds 0 to 3
     * entries in the fixed order campfire, roof, company. Each loop stops at its first hit, so no
     * label repeats.
     */
    public static List<String> comfort(ServerPlayer p, BlockPos pos) {
        ServerLevel w = p.level();
        List<String> got = new ArrayList<>();
        // Scans a box centred on pos that is 13 wide, 5 tall and 13 deep, 845 positions in all,
        // for any lit campfire.
        for (BlockPos at : BlockPos.betweenClosed(pos.offset(-6, -2, -6), pos.offset(6, 2, 6))) {
            if (CampfireBlock.isLitCampfire(w.getBlockState(at))) {
                got.add("campfire");
                break;
            }
        }
        // Looks straight up from 1 to 10 blocks above pos. A block counts as roof only if it is
        // not air and has a collision shape, so blocks a player can walk through do not count.
        for (int up = 1; up <= 10; up++) {
            BlockPos at = pos.above(up);
            if (!w.getBlockState(at).isAir() && !w.getBlockState(at).getCollisionShape(w, at).isEmpty()) {
                got.add("roof");
                break;
            }
        }
        for (ServerPlayer o : w.players()) {
            // 64 is a squared distance, so any other non-spectator player within 8 blocks counts
            // as company. The sleeper itself is skipped.
            if (o != p && !o.isSpectator() && o.distanceToSqr(p) <= 64) {
                got.add("company");
                break;
            }
        }
        return got;
    }

    /**
     * Returns the comfort score from 0 to 3, or 0 when campComfort is off. Rewards stack: a score
     * of 1 gives Absorption for 2400 ticks (2 minutes), 2 adds Health Boost for 6000 ticks, and 3
     * also adds Luck and 6 food with a 0.8 saturation value.
     */
    public static int wake(ServerPlayer p, BlockPos pos) {
        int score = 0;
        if (Wayrest.config.campComfort) {
            List<String> got = comfort(p, pos);
            score = got.size();
            if (score >= 1) {
                p.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0));
            }
            if (score >= 2) {
                p.addEffect(new MobEffectInstance(MobEffects.HEALTH_BOOST, 6000, 0));
            }
            if (score >= 3) {
                p.addEffect(new MobEffectInstance(MobEffects.LUCK, 6000, 0));
                p.getFoodData().eat(6, 0.8F);
            }
            // With no comfort the message lists what would help; otherwise it reads, for example,
            // Cosy camp (2/3): campfire, roof.
            Component msg = score == 0
                ? Component.literal("A cold camp. A campfire, a roof or company make the morning better.").withStyle(ChatFormatting.GRAY)
                : Component.literal((score == 3 ? "Perfect camp" : "Cosy camp") + " (" + score + "/3): " + String.join(", ", got)).withStyle(ChatFormatting.GOLD);
            p.sendOverlayMessage(msg);
        }

        // Runs whether or not campComfort is on; mark checks the respawn settings itself.
        CampRespawn.mark(p, pos);

        if (Wayrest.config.rollUpBags) {
            rollUp(p, pos);
        }
        return score;
    }

    /**
     * Removes both halves of a sleeping bag and gives one item back. It returns false and changes
     * nothing for any other block or for spectators. Hammocks are not SleepingBag, so they are
     * never rolled up.
     */
    public static boolean rollUp(ServerPlayer p, BlockPos pos) {
        ServerLevel w = p.level();
        BlockState state = w.getBlockState(pos);
        Block block = state.getBlock();
        if (!(block instanceof Wayrest.SleepingBag) || p.isSpectator()) {
            return false;
        }
        // The partner half lies in the FACING direction from the foot and in the opposite
        // direction from the head.
        BlockPos other = pos.relative(state.getValue(AbstractBedBlock.PART) == BedPart.FOOT
            ? state.getValue(AbstractBedBlock.FACING)
            : state.getValue(AbstractBedBlock.FACING).getOpposite());
        // The partner is cleared only if it is the same block, so a missing or replaced half is
        // left alone. Flag 35 combines neighbour updates, client sync and suppressed drops, so
        // breaking drops nothing and the stack given below is the only copy.
        if (w.getBlockState(other).is(block)) {
            w.setBlock(other, Blocks.AIR.defaultBlockState(), 35);
        }
        w.setBlock(pos, Blocks.AIR.defaultBlockState(), 35);
        p.getInventory().placeItemBackInInventory(new ItemStack(block), Prediction.SERVER_ONLY);
        w.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.PLAYERS, 0.8F, 0.8F);
        return true;
    }
}
