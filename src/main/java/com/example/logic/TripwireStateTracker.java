/*
 * Keeps three maps for each level-and-position Key: a structure state, the last power reading for
 * rising-edge detection, and the tick of the last duplication for the cooldown. cleanup prunes
 * only the cooldown map, so states and readings stay until resetStructure or clear removes them.
 */
package com.example.logic;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

/**
 * Per-position state for hooks, keyed by level and block position; the maps are plain HashMaps
 * with no locking.
 */
public final class TripwireStateTracker {

    private static final long COOLDOWN_TICKS = 5;
    private static final long STALE_THRESHOLD = 600;

    public enum StructureState {
        IDLE,
        ARMED,
        TRIGGERED
    }

    /**
     * Because this is a record, two Keys with equal level and pos are equal and hash alike, so
     * each method can build a fresh Key and still find the same entry.
     */
    private record Key(class_1937 level, class_2338 pos) { }

    private final Map<Key, StructureState> structureStates = new HashMap<>();

    private final Map<Key, Boolean> redstoneEdgeDetectors = new HashMap<>();

    private final Map<Key, Long> duplicationCooldowns = new HashMap<>();

    public void armStructure(class_1937 level, class_2338 pos) {
        structureStates.put(new Key(level, pos), StructureState.ARMED);
        redstoneEdgeDetectors.put(new Key(level, pos), false);
    }

    public StructureState getState(class_1937 level, class_2338 pos) {
        return structureStates.getOrDefault(new Key(level, pos), StructureState.IDLE);
    }

    public boolean detectRedstoneEdge(class_1937 level, class_2338 pos, boolean currentPowerState) {
        boolean previousState = redstoneEdgeDetectors.getOrDefault(new Key(level, pos), false);
        // Only a change from unpowered to powered counts, and the reading is stored either way, so
        // a held signal yields one edge and a drop allows the next one.
        boolean isEdge = !previousState && currentPowerState;
        redstoneEdgeDetectors.put(new Key(level, pos), currentPowerState);
        return isEdge;
    }

    public boolean canDuplicate(class_1937 level, class_2338 pos) {
        Long lastDuplicate = duplicationCooldowns.get(new Key(level, pos));
        if (lastDuplicate == null) {
            return true;
        }

        long timeSinceLastDupe = level.method_75260() - lastDuplicate;
        // With the last duplication at tick 100, tick 104 gives 4 and fails, while tick 105 gives
        // 5 and passes.
        return timeSinceLastDupe >= COOLDOWN_TICKS;
    }

    public void recordDuplication(class_1937 level, class_2338 pos) {
        duplicationCooldowns.put(new Key(level, pos), level.method_75260());
        structureStates.put(new Key(level, pos), StructureState.TRIGGERED);
    }

    public void resetStructure(class_1937 level, class_2338 pos) {
        structureStates.remove(new Key(level, pos));
        // The cooldown entry is kept, so a re-armed position still waits out its cooldown.
        redstoneEdgeDetectors.remove(new Key(level, pos));
    }

    public void cleanup(class_1937 level) {
        long currentTick = level.method_75260();
        // An entry recorded at tick 100 is dropped once the tick passes 700; after that,
        // canDuplicate finds no record and allows a duplication.
        duplicationCooldowns.entrySet().removeIf(entry ->
            currentTick - entry.getValue() > STALE_THRESHOLD
        );
    }

    public void clear() {
        structureStates.clear();
        redstoneEdgeDetectors.clear();
        duplicationCooldowns.clear();
    }
}
