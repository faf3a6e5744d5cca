/*
 * Turns hook updates into item spawns. processTrigger moves a position from IDLE to ARMED once its
 * structure validates, then on each rising power edge calls attemptDuplication. That method checks
 * the cooldown and structure again, spawns one entity holding hookStack beside the hook, and
 * records the tick in the shared TemplateMod.TRACKER.
 */
package com.example.logic;

import com.example.TemplateMod;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public final class DuplicationEngine {

    public void processTrigger(class_1937 level, class_2338 pos, class_2350 facing, boolean isPowered) {
        TripwireStateTracker.StructureState trackerState = TemplateMod.TRACKER.getState(level, pos);

        if (trackerState == TripwireStateTracker.StructureState.IDLE) {
            // Arming happens in the same call as the edge detection below, and armStructure stores
            // an unpowered reading, so a call that arrives already powered arms and duplicates at
            // once.
            if (TripwireStructureValidator.validateFullStructure(level, pos, facing)) {
                TemplateMod.TRACKER.armStructure(level, pos);
                trackerState = TripwireStateTracker.StructureState.ARMED;
            }
        }

        if (trackerState == TripwireStateTracker.StructureState.ARMED ||
            trackerState == TripwireStateTracker.StructureState.TRIGGERED) {

            // This is reached only for armed or triggered positions, so IDLE positions record no
            // power reading.
            boolean isEdgeDetected = TemplateMod.TRACKER.detectRedstoneEdge(level, pos, isPowered);

            if (isEdgeDetected) {
                attemptDuplication(level, pos, facing, TemplateMod.TRACKER);
            }
        }
    }

    public boolean attemptDuplication(class_1937 level, class_2338 originalHookPos, class_2350 hookFacing, TripwireStateTracker stateTracker) {
        if (!stateTracker.canDuplicate(level, originalHookPos)) {
            return false;
        }

        if (!TripwireStructureValidator.validateFullStructure(level, originalHookPos, hookFacing)) {
            return false;
        }

        class_1799 hookStack = new class_1799(class_1802.field_8366);

        // The spawn point is the middle of the block one step along hookFacing, raised 0.75; a
        // spawnPos of (10, 64, -2) gives (10.5, 64.75, -1.5).
        class_2338 spawnPos = originalHookPos.method_10079(hookFacing, 1);
        double spawnX = spawnPos.method_10263() + 0.5;
        double spawnY = spawnPos.method_10264() + 0.75;
        double spawnZ = spawnPos.method_10260() + 0.5;

        class_1542 itemEntity = new class_1542(level, spawnX, spawnY, spawnZ, hookStack);

        double velocityFactor = 0.18;
        itemEntity.method_18800(
            hookFacing.method_10148() * velocityFactor,
            0.08,
            hookFacing.method_10165() * velocityFactor
        );

        itemEntity.method_6982(100);

        level.method_8649(itemEntity);

        // Recording after the spawn starts the five-tick cooldown and marks the position
        // TRIGGERED.
        stateTracker.recordDuplication(level, originalHookPos);

        return true;
    }
}
