/*
 * Registers a chunk ticket type under the mod's id and hooks BeaconChunkTickets.onLevelTick to the
 * end of every server world tick.
 */
package dev.garveto;

import dev.garveto.server.BeaconChunkTickets;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3230;
import net.minecraft.class_7923;

public final class GarveTo implements ModInitializer {
	public static final String MOD_ID = "garveto";

	/**
	 * Shared with BeaconChunkTickets, which adds it for chunks holding tracked beacons.
	 */
	public static final class_3230 ACTIVE_BEACON_TICKET = class_2378.method_10230(
		class_7923.field_55881,
		class_2960.method_60655(MOD_ID, "active_beacon"),
		new class_3230(60L, 6)
	);

	@Override
	public void onInitialize() {
		ServerTickEvents.END_WORLD_TICK.register(BeaconChunkTickets::onLevelTick);
	}
}
