package com.example;

import com.example.logic.DuplicationEngine;
import com.example.logic.TripwireStateTracker;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/**
 * The mod's start: the tracker and engine that the mixin shares, pruned and cleared on server events.
 */
public class TemplateMod implements ModInitializer {

    /**
     * One shared instance for all levels, read by the mixin.
     */
    public static final TripwireStateTracker TRACKER = new TripwireStateTracker();
    public static final DuplicationEngine ENGINE = new DuplicationEngine();

    @Override
    public void onInitialize() {
        // Pruned after each world tick and emptied when the server stops.
        ServerTickEvents.END_WORLD_TICK.register(TRACKER::cleanup);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> TRACKER.clear());
    }
}
