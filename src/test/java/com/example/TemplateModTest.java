/*
 * Checks the mod end to end through ExampleHost. Each test starts from a fresh server level
 * holding a south-facing structure with its hook at (0, 64, 0). It then drives power switches,
 * survival checks, the tick and stop events or the validator directly. Finally it reads the shared
 * tracker state and the items spawned into the level.
 */
package com.example;

import static com.example.host.ExampleHost.SOUTH_DOOR;
import static com.example.host.ExampleHost.STONE;
import static com.example.host.ExampleHost.switchPower;
import static org.junit.jupiter.api.Assertions.*;

import com.example.host.ExampleHost;
import com.example.logic.TripwireStateTracker.StructureState;
import com.example.logic.TripwireStructureValidator;
import com.example.mixin.TripwireHookMixin;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2533;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TemplateModTest {

    private static final class_2350 NORTH = class_2350.field_11043;
    private static final class_2350 SOUTH = class_2350.field_11035;
    private static final class_2338 HOOK = new class_2338(0, 64, 0);
    /**
     * One step south of HOOK, at (0, 64, 1), where buildStructure places field_10589.
     */
    private static final class_2338 STRING = HOOK.method_10093(SOUTH);
    /**
     * Same block as the level's default, so setting it clears a position.
     */
    private static final class_2680 AIR = new class_2680(class_2246.field_10124);
    private static Class<?> mixin;

    private class_3218 level;

    @BeforeAll
    static void start() throws Exception {
        mixin = ExampleHost.startMod();
    }

    /**
     * The mod starts once for the class, so TRACKER and its listeners carry over between tests;
     * clearing it here keeps states and cooldowns from leaking into the next test.
     */
    @BeforeEach
    void buildValidStructure() {
        TemplateMod.TRACKER.clear();
        level = level(SOUTH, SOUTH_DOOR, STONE);
    }

    @Test
    void loaderStartsTheEntrypointAndFindsTheMixin() {
        assertEquals(TripwireHookMixin.class, mixin);
    }

    @Test
    void hookIsKeptOnlyWhenItsLevelHoldsAValidStructure() throws Exception {
        class_2680 hook = level.method_8320(HOOK);
        assertEquals(true, ExampleHost.canSurvive(hook, level, HOOK));
        // A bare hook state, without the values buildStructure sets, gets no answer from the mod.
        assertNull(ExampleHost.canSurvive(new class_2680(class_2246.field_10348), level, HOOK));
        // A plain block reader instead of a level also gets no answer.
        assertNull(ExampleHost.canSurvive(hook, level::method_8320, HOOK));
        level.setBlock(STRING, AIR);
        assertNull(ExampleHost.canSurvive(hook, level, HOOK));
    }

    @Test
    void armedHookSpawnsOneHookItemOnARisingEdgeOnly() throws Exception {
        // Going unpowered first arms the structure.
        switchPower(level, HOOK, false);
        assertEquals(StructureState.ARMED, state());
        switchPower(level, HOOK, true);
        assertEquals(StructureState.TRIGGERED, state());
        assertEquals(1, level.spawned.size());
        var item = level.spawned.get(0);
        assertSame(class_1802.field_8366, item.stack.method_7909());
        // x 0.5 and z 1.5 are the centre of the string block. The z velocity points south, the
        // hook's facing.
        assertArrayEquals(new double[] {0.5, 64.75, 1.5, 0, 0.08, 0.18},
            new double[] {item.x, item.y, item.z, item.velocityX, item.velocityY, item.velocityZ});
        assertEquals(100, item.pickupDelay);

        // Twenty ticks on is past the cooldown, but power stays on, so there is no rising edge;
        // switching off then spawns nothing either.
        level.gameTime = 20;
        switchPower(level, HOOK, true);
        switchPower(level, HOOK, false);
        assertEquals(1, level.spawned.size());
    }

    @Test
    void clientLevelsAndReplacedHooksAreLeftAlone() throws Exception {
        // An anonymous subclass is needed because class_1937 is abstract; passing true makes
        // method_8608 report a client level.
        class_1937 client = new class_1937(true) { };
        ExampleHost.buildStructure(client, HOOK, SOUTH, SOUTH_DOOR, STONE);
        switchPower(client, HOOK, true);

        switchPower(level, HOOK, false);
        // With the hook replaced by air, switchPower passes an air state with power set.
        level.setBlock(HOOK, AIR);
        switchPower(level, HOOK, true);
        assertTrue(client.spawned.isEmpty() && level.spawned.isEmpty());
    }

    @Test
    void hookFiresAtMostOnceEveryFiveTicks() throws Exception {
        switchPower(level, HOOK, true);
        switchPower(level, HOOK, false);
        // Trace: the hook fired at time 0; at 4, 4 - 0 is under five, so nothing spawns; at 5 it
        // fires again.
        level.gameTime = 4;
        switchPower(level, HOOK, true);
        assertEquals(1, level.spawned.size());
        switchPower(level, HOOK, false);
        level.gameTime = 5;
        switchPower(level, HOOK, true);
        assertEquals(2, level.spawned.size());

        // A hook at the same position in another level fires on its own.
        class_3218 other = level(SOUTH, SOUTH_DOOR, STONE);
        switchPower(other, HOOK, true);
        assertEquals(1, other.spawned.size());
    }

    @Test
    void brokenStructureGoesBackToIdleUntilItValidatesAgain() throws Exception {
        switchPower(level, HOOK, false);
        // Powering with the string gone leaves the hook IDLE.
        level.setBlock(STRING, AIR);
        switchPower(level, HOOK, true);
        assertEquals(StructureState.IDLE, state());
        // Restoring the string and switching off arms it again.
        level.setBlock(STRING, new class_2680(class_2246.field_10589));
        switchPower(level, HOOK, false);
        assertEquals(StructureState.ARMED, state());
    }

    @Test
    void worldTickDropsCooldownsOlderThan600Ticks() {
        class_2338 young = new class_2338(8, 64, 0);
        // Recorded at time 0 for HOOK and at time 1 for young.
        TemplateMod.TRACKER.recordDuplication(level, HOOK);
        level.gameTime = 1;
        TemplateMod.TRACKER.recordDuplication(level, young);
        // At 601, HOOK's record is 601 ticks old and is dropped; young's is 600 ticks old and is
        // kept.
        level.gameTime = 601;
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);

        // Winding the clock back shows which cooldown is still held.
        level.gameTime = 2;
        // At time 2, HOOK has no record left, while young, recorded at 1, is still inside its
        // cooldown.
        assertTrue(TemplateMod.TRACKER.canDuplicate(level, HOOK));
        assertFalse(TemplateMod.TRACKER.canDuplicate(level, young));
    }

    @Test
    void serverStopForgetsEveryHook() {
        // Stopping runs TRACKER.clear, which returns the hook to IDLE.
        TemplateMod.TRACKER.armStructure(level, HOOK);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(new MinecraftServer());
        assertEquals(StructureState.IDLE, state());
    }

    @Test
    void structureRunsNorthSouthWithASouthFacingDoorOrTrapdoorAndASolidBlock() {
        // Facing north swaps the ends: stone lands at z 1 and the south-facing door at z -3.
        assertTrue(valid(NORTH, STONE, SOUTH_DOOR));
        // A trapdoor facing south serves as well as a door.
        assertTrue(valid(SOUTH, new class_2680(new class_2533()).with(class_2741.field_12481, SOUTH), STONE));
        // East facing, a north-facing door, two doors or two stones all fail.
        assertFalse(valid(class_2350.field_11034, SOUTH_DOOR, STONE));
        assertFalse(valid(SOUTH, new class_2680(new class_2323()).with(class_2741.field_12481, NORTH), STONE));
        assertFalse(valid(SOUTH, SOUTH_DOOR, SOUTH_DOOR));
        assertFalse(valid(SOUTH, STONE, STONE));
    }

    private StructureState state() {
        return TemplateMod.TRACKER.getState(level, HOOK);
    }

    private static class_3218 level(class_2350 facing, class_2680 nearBase, class_2680 farBase) {
        class_3218 level = new class_3218();
        ExampleHost.buildStructure(level, HOOK, facing, nearBase, farBase);
        return level;
    }

    /**
     * Builds a fresh level on each call, so the cases share no blocks.
     */
    private static boolean valid(class_2350 facing, class_2680 nearBase, class_2680 farBase) {
        return TripwireStructureValidator.validateFullStructure(level(facing, nearBase, farBase), HOOK, facing);
    }
}
