/*
 * Keeps a saved per-world map from beacon position to level count, fed by the beacon mixin through
 * observe and forget. Every 20 ticks onLevelTick adds GarveTo.ACTIVE_BEACON_TICKET to the chunk of
 * each beacon with a player in range, and drops entries whose block is gone.
 */
package dev.garveto.server;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.garveto.GarveTo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class BeaconChunkTickets extends class_18 {
	private record BeaconEntry(class_2338 pos, int levels) {
		private static final Codec<BeaconEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			class_2338.field_25064.fieldOf("pos").forGetter(BeaconEntry::pos),
			Codec.INT.fieldOf("levels").forGetter(BeaconEntry::levels)
		).apply(instance, BeaconEntry::new));
	}

	private static final Codec<BeaconChunkTickets> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		BeaconEntry.CODEC.listOf().fieldOf("beacons").forGetter(BeaconChunkTickets::entriesForSave)
	).apply(instance, BeaconChunkTickets::new));
	/**
	 * Saved-data type whose no-arg constructor starts an empty map, with CODEC reading and writing
	 * it under this name.
	 */
	private static final class_10741<BeaconChunkTickets> TYPE = new class_10741<>(
		"garveto_active_beacons",
		BeaconChunkTickets::new,
		CODEC,
		null
	);

	private final Map<class_2338, Integer> beacons = new HashMap<>();

	private BeaconChunkTickets() {
	}

	private BeaconChunkTickets(List<BeaconEntry> entries) {
		for (BeaconEntry entry : entries) {
			// Entries loaded with zero or negative levels are discarded.
			if (entry.levels > 0) {
				this.beacons.put(entry.pos, entry.levels);
			}
		}
	}

	private List<BeaconEntry> entriesForSave() {
		List<BeaconEntry> entries = new ArrayList<>(this.beacons.size());
		this.beacons.forEach((pos, levels) -> entries.add(new BeaconEntry(pos, levels)));
		return entries;
	}

	public static void observe(class_3218 level, class_2338 pos, int levels) {
		BeaconChunkTickets data = level.method_17983().method_17924(TYPE);
		// put returns the previous count, so the data is marked dirty only for a new beacon or a
		// changed count, not on every tick of an unchanged one.
		Integer oldLevels = data.beacons.put(pos.method_10062(), levels);
		if (oldLevels == null || oldLevels != levels) {
			data.method_80();
		}
	}

	public static void forget(class_3218 level, class_2338 pos) {
		// This lookup may return null and is checked, and dirty marking happens only when an entry
		// was really removed.
		BeaconChunkTickets data = level.method_17983().method_20786(TYPE);
		if (data != null && data.beacons.remove(pos) != null) {
			data.method_80();
		}
	}

	// Every 20 ticks, keeps the chunks of beacons with a player in range loaded.
	public static void onLevelTick(class_3218 level) {
		if (level.method_75260() % 20L != 0L) {
			return;
		}

		BeaconChunkTickets data = level.method_17983().method_20786(TYPE);
		if (data == null || data.beacons.isEmpty() || level.method_18456().isEmpty()) {
			return;
		}

		// Iterates over a fresh list rather than the map, because forget below removes from the
		// map during the loop.
		for (BeaconEntry entry : data.entriesForSave()) {
			class_2338 pos = entry.pos();
			// Box around the beacon widened by levels*10+10 on each side, then stretched on y by
			// method_31605(); e.g. 4 levels gives 50 blocks.
			class_238 area = new class_238(pos)
				.method_1014(entry.levels() * 10.0 + 10.0)
				.method_1012(0.0, level.method_31605(), 0.0);

			boolean playerInRange = false;
			for (class_3222 player : level.method_18456()) {
				if (area.method_994(player.method_5829())) {
					playerInRange = true;
					break;
				}
			}
			if (!playerInRange) {
				continue;
			}

			class_1923 chunkPos = new class_1923(pos);
			// When method_21730 returns null the block check is skipped and the ticket is still
			// added.
			class_2818 chunk = level.method_14178().method_21730(chunkPos.field_9181, chunkPos.field_9180);
			// The beacon block is gone from a loaded chunk.
			if (chunk != null && !chunk.method_8320(pos).method_27852(class_2246.field_10327)) {
				forget(level, pos);
				continue;
			}

			// Re-added on each pass while a player stays in range.
			level.method_14178().method_66009(GarveTo.ACTIVE_BEACON_TICKET, chunkPos, 1);
		}
	}
}
