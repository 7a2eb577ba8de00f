/*
 * Builds a six-layer iron pyramid under a beacon with Speed and checks the level in the beacon's
 * update tag at ticks 120, 220 and 320. Between checks, one edge block is removed from a bottom
 * layer, so the expected level falls from 6 to 5 to 4. Two mock players stand 60 and 62 blocks
 * away along X, with their chunks forced. Only the nearer one is expected to get Speed. Helper
 * coordinates are relative to the test structure, and absolutePos gives world coordinates.
 */
package dev.garveto.test;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("garveto")
@PrefixGameTestTemplate(false)
public final class BeaconRangeGameTests {
    /**
     * Relative beacon position; Y 10 leaves room for six layers below, down to Y 4.
     */
    private static final BlockPos BEACON = new BlockPos(8, 10, 8);

    @GameTest(template = "empty", timeoutTicks = 340)
    public static void detectsAdditionalLayers(GameTestHelper helper) {
        placePyramid(helper, BEACON, 6);
        BeaconBlockEntity beacon = (BeaconBlockEntity) helper.getBlockEntity(BEACON);
        CompoundTag tag = new CompoundTag();
        tag.putString("primary_effect", "minecraft:speed");
        // Loading this tag sets Speed as the primary effect, so players in range can be checked
        // for it.
        beacon.loadCustomOnly(tag, helper.getLevel().registryAccess());

        final ServerPlayer[] players = new ServerPlayer[2];

        // The full 6-layer pyramid is detected; one bottom-layer block is then removed and two players are placed
        // just inside and just outside the 60-block effect area.
        helper.runAtTickTime(120, () -> {
            assertLevel(helper, 6);
            // This is the edge block at X+6 of the 13-by-13 bottom layer; with layer 6 incomplete,
            // the next check expects level 5.
            helper.setBlock(BEACON.getX() + 6, BEACON.getY() - 6, BEACON.getZ(), Blocks.AIR);
            BlockPos absoluteBeacon = helper.absolutePos(BEACON);

            // First mock player stands 60 blocks away along X, inside the effect area.
            players[0] = helper.makeMockServerPlayerInLevel();
            // Block column X+60 lies inside a 60-block inflation of the beacon block, whose far X
            // edge is X+61, while X+62 lies beyond it.
            players[0].teleportTo(absoluteBeacon.getX() + 60.5, absoluteBeacon.getY() + 1, absoluteBeacon.getZ() + 0.5);
            // Second player stands further away (X+62), outside the effect area.
            players[1] = helper.makeMockServerPlayerInLevel();
            players[1].teleportTo(absoluteBeacon.getX() + 62.5, absoluteBeacon.getY() + 1, absoluteBeacon.getZ() + 0.5);

            for (ServerPlayer player : players) {
                // Keep the players' chunks loaded for the rest of the test.
                helper.getLevel().setChunkForced(player.blockPosition().getX() >> 4, player.blockPosition().getZ() >> 4, true);
            }
        });

        // Each check comes 100 ticks after the last, giving the beacon time to rescan its pyramid
        // after a block change.
        helper.runAtTickTime(220, () -> {
            assertLevel(helper, 5);
            try {
                BlockPos absoluteBeacon = helper.absolutePos(BEACON);
                // Boxes extend upward from the beacon by the world height
                AABB effectBox = new AABB(absoluteBeacon).inflate(60.0)
                        .expandTowards(0, helper.getLevel().getHeight(), 0);
                // The wider 70-block box only shows the outer player is present, so its missing
                // Speed comes from distance rather than absence.
                AABB mockPlayerBox = new AABB(absoluteBeacon).inflate(70.0)
                        .expandTowards(0, helper.getLevel().getHeight(), 0);

                // Without forced chunks the players could be unloaded, and the effect assertions
                // would not test range.
                helper.assertTrue(helper.getLevel().hasChunkAt(players[0].blockPosition()), "Inside player's chunk must be loaded");
                helper.assertTrue(helper.getLevel().hasChunkAt(players[1].blockPosition()), "Outside player's chunk must be loaded");
                helper.assertTrue(helper.getLevel().getEntitiesOfClass(
                        Player.class, effectBox).contains(players[0]), "Inside player must be found in effect area");
                helper.assertTrue(helper.getLevel().getEntitiesOfClass(
                        Player.class, mockPlayerBox).contains(players[1]), "Outside player must be present near beacon");
                helper.assertTrue(players[0].hasEffect(MobEffects.MOVEMENT_SPEED),
                        "Player within 60 blocks should receive Speed");
                helper.assertTrue(!players[1].hasEffect(MobEffects.MOVEMENT_SPEED),
                        "Player beyond 60 blocks should not receive Speed");
            } finally {
                // Unforcing in finally releases the chunks even when an assertion throws; the
                // removal below then runs only if every assertion passed.
                for (ServerPlayer player : players) {
                    helper.getLevel().setChunkForced(player.blockPosition().getX() >> 4, player.blockPosition().getZ() >> 4, false);
                }
            }

            // Removing the layer-5 edge block at X+5 should leave four complete layers for the
            // tick 320 check.
            helper.setBlock(BEACON.getX() + 5, BEACON.getY() - 5, BEACON.getZ(), Blocks.AIR);
        });

        helper.runAtTickTime(320, () -> {
            assertLevel(helper, 4);
            helper.succeed();
        });
    }

    /**
     * Layer L sits L blocks below the beacon as a square of side 2L+1, so six layers run from 3x3
     * to 13x13: 9+25+49+81+121+169 = 454 iron blocks, with the beacon placed last.
     */
    private static void placePyramid(GameTestHelper helper, BlockPos beacon, int layers) {
        for (int layer = 1; layer <= layers; layer++) {
            for (int x = beacon.getX() - layer; x <= beacon.getX() + layer; x++) {
                for (int z = beacon.getZ() - layer; z <= beacon.getZ() + layer; z++) {
                    helper.setBlock(x, beacon.getY() - layer, z, Blocks.IRON_BLOCK);
                }
            }
        }
        helper.setBlock(beacon, Blocks.BEACON);
    }

    /**
     * Reads the Levels entry of the beacon's update tag and fails the test unless it equals
     * expectedLevel.
     */
    private static void assertLevel(GameTestHelper helper, int expectedLevel) {
        BeaconBlockEntity beacon = (BeaconBlockEntity) helper.getBlockEntity(BEACON);
        CompoundTag saveData = beacon.getUpdateTag(helper.getLevel().registryAccess());
        helper.assertValueEqual(saveData.getInt("Levels"), expectedLevel, "beacon pyramid levels");
    }
}
