/*
 * Hooks into class_2537 in two places. onCanSurvive lets a hook stay placed whenever its full
 * structure validates. onCalculateState runs after the original method returns: it resets a
 * tracked position whose structure no longer validates, and otherwise hands the current facing and
 * power reading to TemplateMod.ENGINE.processTrigger.
 */
package com.example.mixin;

import com.example.TemplateMod;
import com.example.logic.TripwireStateTracker;
import com.example.logic.TripwireStructureValidator;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2537;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_4538;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2537.class)
public class TripwireHookMixin {

    @Inject(method = "method_9558", at = @At("HEAD"), cancellable = true)
    private void onCanSurvive(class_2680 state, class_4538 level, class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        if (!state.method_28498(class_2741.field_12481)) {
            return;
        }

        class_2350 facing = state.method_11654(class_2741.field_12481);

        // Validation needs a class_1937, so for other class_4538 readers the original check runs
        // unchanged, and an invalid structure also leaves it unchanged rather than forcing false.
        if (level instanceof class_1937 realLevel) {
            if (TripwireStructureValidator.validateFullStructure(realLevel, pos, facing)) {
                cir.setReturnValue(true);
            }
        }
    }

    @Inject(method = "method_10776", at = @At("RETURN"))
    private static void onCalculateState(class_1937 level, class_2338 pos, class_2680 hookState, boolean beingRemoved, boolean flag, int updateFlags, class_2680 blockState, CallbackInfo ci) {
        if (level.method_8608()) {
            return;
        }

        // The state is read again from the level instead of using hookState, and anything other
        // than a field_10348 block at pos is skipped.
        class_2680 currentState = level.method_8320(pos);

        if (!currentState.method_27852(class_2246.field_10348)) {
            return;
        }

        class_2350 facing = currentState.method_11654(class_2741.field_12481);
        boolean isPowered = currentState.method_11654(class_2741.field_12484);

        TripwireStateTracker.StructureState trackerState = TemplateMod.TRACKER.getState(level, pos);
        if (trackerState != TripwireStateTracker.StructureState.IDLE) {
            if (!TripwireStructureValidator.validateFullStructure(level, pos, facing)) {
                // Returning after the reset keeps processTrigger from re-arming the broken
                // structure in the same update; IDLE positions skip this check because
                // processTrigger validates them itself.
                TemplateMod.TRACKER.resetStructure(level, pos);
                return;
            }
        }

        TemplateMod.ENGINE.processTrigger(level, pos, facing, isPowered);
    }
}
