/*
 * Checks the block layout a hook needs along its facing: a field_10589 block one step ahead, a
 * field_10348 block two steps ahead, and base blocks one step behind and three steps ahead.
 * validateFullStructure runs the connection check first, then the base check, and maps any
 * exception to false.
 */
package com.example.logic;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2533;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

public final class TripwireStructureValidator {

    private TripwireStructureValidator() {
        // Utility class
    }

    public static boolean validateFullStructure(class_1937 level, class_2338 hookPos, class_2350 hookFacing) {
        // Only the field_11043 and field_11035 facings are accepted, and any other facing fails
        // before a block is read.
        if (hookFacing != class_2350.field_11043 && hookFacing != class_2350.field_11035) {
            return false;
        }

        try {
            return checkTripwireConnection(level, hookPos, hookFacing)
                && checkBases(level, hookPos, hookFacing);
        } catch (Exception ignored) {
            return false;
        }
    }

    private static boolean checkTripwireConnection(class_1937 level, class_2338 hookPos, class_2350 hookFacing) {
        class_2338 stringPos = hookPos.method_10093(hookFacing);

        if (!level.method_8320(stringPos).method_27852(class_2246.field_10589)) {
            return false;
        }

        class_2338 oppositeHookPos = hookPos.method_10079(hookFacing, 2);
        return level.method_8320(oppositeHookPos).method_27852(class_2246.field_10348);
    }

    private static boolean checkBases(class_1937 level, class_2338 hookPos, class_2350 hookFacing) {
        class_2338 base1Pos = hookPos.method_10093(hookFacing.method_10153());
        class_2338 base2Pos = hookPos.method_10079(hookFacing, 3);

        class_2680 base1State = level.method_8320(base1Pos);
        class_2680 base2State = level.method_8320(base2Pos);

        boolean hasDoor1 = isSouthFacingDoorOrTrapdoor(base1State);
        boolean hasDoor2 = isSouthFacingDoorOrTrapdoor(base2State);

        boolean hasSolid1 = isSolidBlock(level, base1Pos, base1State);
        boolean hasSolid2 = isSolidBlock(level, base2Pos, base2State);

        // The two conditions may be met by one block or split across both bases: a matching door
        // or trapdoor on either side plus a solid block on either side passes.
        return (hasDoor1 || hasDoor2) && (hasSolid1 || hasSolid2);
    }

    private static boolean isSouthFacingDoorOrTrapdoor(class_2680 state) {
        if (!(state.method_26204() instanceof class_2323) && !(state.method_26204() instanceof class_2533)) {
            return false;
        }

        // States without the field_12481 property are rejected here, so method_11654 is never
        // asked for that property.
        if (!state.method_28498(class_2741.field_12481)) {
            return false;
        }

        return state.method_11654(class_2741.field_12481) == class_2350.field_11035;
    }

    private static boolean isSolidBlock(class_1937 level, class_2338 pos, class_2680 state) {
        return state.method_26212(level, pos);
    }
}
