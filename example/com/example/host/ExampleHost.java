/*
 * Runs the mod outside the game. startMod reads fabric.mod.json from the classpath and starts its
 * main entrypoint, which registers the tracker's listeners on the tick and stop events. It also
 * creates the first mixin class from the mixin config and keeps that class's onCanSurvive and
 * onCalculateState methods by reflection. canSurvive and switchPower then call those methods with
 * fresh callback info objects, as woven injections would. main builds one structure, switches its
 * power over seven ticks and prints the tracker state and spawned items, then fires the tick and
 * stop events.
 */
package com.example.host;

import com.example.TemplateMod;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_4538;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Plays the host: the loader, Mixin's woven hook block, and the game ticking one structure. */
public final class ExampleHost {

    /**
     * A block built with true, which class_2248 keeps as its solid flag; main uses it as the far
     * base.
     */
    public static final class_2680 STONE = new class_2680(new class_2248(true));
    /**
     * Door state with field_12481 set to field_11035, used as the near base of a south-facing
     * structure.
     */
    public static final class_2680 SOUTH_DOOR = new class_2680(new class_2323()).with(class_2741.field_12481, class_2350.field_11035);

    /**
     * Filled by startMod. canSurvive and switchPower invoke through these, so calling either
     * before startMod throws NullPointerException.
     */
    private static Object mixin;
    private static Method onCanSurvive;
    private static Method onCalculateState;

    public static void main(String[] args) throws Exception {
        startMod();
        class_3218 level = new class_3218();
        class_2338 hook = new class_2338(0, 64, 0);
        buildStructure(level, hook, class_2350.field_11035, SOUTH_DOOR, STONE);
        // Prints true or false when the mod answers the survival check, and null when it leaves
        // the vanilla check.
        System.out.println("hook kept in place: " + canSurvive(level.method_8320(hook), level, hook));

        // Power for ticks 0 to 6, with rising edges at ticks 1, 3 and 6. Tick 3 is only two ticks
        // after tick 1, inside the five-tick spacing the tests check.
        boolean[] power = {false, true, false, true, false, false, true};
        for (int tick = 0; tick < power.length; tick++) {
            // Game time follows the loop index, so cooldowns are counted in these ticks.
            level.gameTime = tick;
            switchPower(level, hook, power[tick]);
            System.out.println("tick " + tick + ", power " + (power[tick] ? "on: " : "off: ") + TemplateMod.TRACKER.getState(level, hook));
            for (var item : level.spawned) {
                System.out.printf("  hook item at (%s, %s, %s), velocity (%s, %s, %s), pickup delay %d%n",
                    item.x, item.y, item.z, item.velocityX, item.velocityY, item.velocityZ, item.pickupDelay);
            }
            // Cleared so that each tick prints only the items its own switch spawned.
            level.spawned.clear();
            // Runs TRACKER.cleanup, which onInitialize registered on this event.
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);
        }
        // Runs TRACKER.clear, so the next line shows the state after clearing.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(new MinecraftServer());
        System.out.println("after the server stopped: " + TemplateMod.TRACKER.getState(level, hook));
    }

    /** Starts the entrypoint that fabric.mod.json names and loads the mixin its config names. */
    public static Class<?> startMod() throws Exception {
        JsonObject mod = readJson("fabric.mod.json");
        // Only the first main entrypoint is started. A missing entrypoints object or main array
        // gives null here, and then a NullPointerException.
        String main = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(main).getDeclaredConstructor().newInstance()).onInitialize();

        // Only the first mixin config is read, and below only its first mixin class is loaded.
        JsonObject config = readJson(mod.getAsJsonArray("mixins").get(0).getAsString());
        Class<?> mixinClass = Class.forName(config.get("package").getAsString() + "."
            + config.getAsJsonArray("mixins").get(0).getAsString());
        mixin = mixinClass.getDeclaredConstructor().newInstance();
        // getDeclaredMethods lists the class's own methods, private ones included, which is why
        // setAccessible is needed. If a name occurs twice, the later entry in this unordered array
        // wins.
        for (Method method : mixinClass.getDeclaredMethods()) {
            method.setAccessible(true);
            if (method.getName().equals("onCanSurvive")) {
                onCanSurvive = method;
            } else if (method.getName().equals("onCalculateState")) {
                onCalculateState = method;
            }
        }
        return mixinClass;
    }

    private static JsonObject readJson(String name) throws Exception {
        // The leading slash resolves from the classpath root. A missing resource gives a null
        // stream, and InputStreamReader then throws NullPointerException.
        try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8)) {
            // Throws IllegalStateException if the file's top level is not a JSON object.
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** The mod's answer to the survival check, or null where it leaves the vanilla one. */
    public static Boolean canSurvive(class_2680 state, class_4538 reader, class_2338 pos) throws Exception {
        // Made cancellable so the handler can answer with setReturnValue, which also cancels the
        // callback.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("method_9558", true);
        onCanSurvive.invoke(mixin, state, reader, pos, cir);
        // A cancelled callback means the handler set a value; otherwise null signals no answer.
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    /** Switches the hook's power and runs the hook block's update. */
    public static void switchPower(class_1937 level, class_2338 pos, boolean powered) throws Exception {
        // Reads the current state and sets the boolean field_12484 on it. At an empty position
        // this builds on the level's default air.
        class_2680 state = level.method_8320(pos).with(class_2741.field_12484, powered);
        // Stored before the handler runs, so a handler that reads the level sees the new power.
        level.setBlock(pos, state);
        // The null receiver means onCalculateState must be static. The arguments between state and
        // the callback are fixed here, and this callback info is not cancellable.
        onCalculateState.invoke(null, level, pos, state, false, false, 3, null, new CallbackInfo("method_10776", false));
    }

    /** Lays out hook, string and opposite hook along facing, with a base at each end. */
    public static void buildStructure(class_1937 level, class_2338 pos, class_2350 facing, class_2680 nearBase, class_2680 farBase) {
        // Every hook placed here starts with field_12484 false.
        class_2680 hook = new class_2680(class_2246.field_10348).with(class_2741.field_12484, false);
        // Example with pos (0, 64, 0) and facing field_11035 (+z): near base at z -1, hook at z 0,
        // field_10589 at z 1, hook facing back at z 2, far base at z 3.
        level.setBlock(pos.method_10093(facing.method_10153()), nearBase);
        level.setBlock(pos, hook.with(class_2741.field_12481, facing));
        level.setBlock(pos.method_10079(facing, 1), new class_2680(class_2246.field_10589));
        level.setBlock(pos.method_10079(facing, 2), hook.with(class_2741.field_12481, facing.method_10153()));
        level.setBlock(pos.method_10079(facing, 3), farBase);
    }
}
