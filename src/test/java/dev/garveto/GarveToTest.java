/*
 * Drives the mod through the stub level tick by tick. It checks the ticket type the mod registers,
 * pyramids counted past four layers, which beacons are tracked and saved, tickets for players in a
 * beacon's range, and how saved data is read back. Each test builds its world in the temp folder.
 */
package dev.garveto;

import static dev.garveto.example.Start.world;
import static org.junit.jupiter.api.Assertions.*;

import dev.garveto.server.BeaconChunkTickets;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GarveToTest {
	static final class_2338 BEACON = new class_2338(0, 64, 0);
	/**
	 * Looked up by id when the class is initialized, so the mod must already have registered it
	 * under garveto:active_beacon.
	 */
	static final class_3230 TYPE = class_7923.field_55881.get(class_2960.method_60655("garveto", "active_beacon"));

	@TempDir
	Path folder;

	static void tick(class_3218 level, int ticks) {
		for (int i = 0; i < ticks; i++) {
			level.tick();
		}
	}

	/**
	 * Saves first, so the file holds the state after the last tick; reading throws if nothing was
	 * ever written.
	 */
	String saved(class_3218 level) throws IOException {
		level.save();
		return Files.readString(folder.resolve("data/garveto_active_beacons.json"));
	}

	@Test
	void startRegistersTheTicketTypeAndHooksTheLevelTick() {
		assertEquals(new class_3230(60, 6), TYPE);
		class_3218 level = world(folder, BEACON, 1);
		tick(level, 80);
		// The stub beacon updates on ticks divisible by 80, so the ticket from tick 80 with the
		// 60-tick timeout lasts to tick 140.
		assertEquals(Map.of(new class_3218.Ticket(TYPE, 0, 0, 1), 140L), level.tickets);
	}

	@Test
	void pyramidsCountBelowFourLayersDownToTheBottom() {
		assertEquals(6, class_2580.method_20293(world(folder, BEACON, 6), 0, 64, 0));
		// At y -59 the fifth layer sits at -64, the level's bottom, so eight layers of blocks
		// still count as five.
		assertEquals(5, class_2580.method_20293(world(folder, new class_2338(0, -59, 0), 8), 0, -59, 0));
	}

	@Test
	void activeBeaconsAreTrackedAndInactiveOnesDropped() throws IOException {
		class_3218 level = world(folder, BEACON, 2);
		level.beacons.put(BEACON, new class_2580(null));
		tick(level, 80);
		level.save();
		assertFalse(Files.exists(folder.resolve("data/garveto_active_beacons.json")));

		level = world(folder, BEACON, 2);
		tick(level, 80);
		assertEquals("{\"beacons\":[{\"pos\":[0,64,0],\"levels\":2}]}", saved(level));
		// (1, 63, 1) is a corner of the first layer, so the next update counts zero layers and the
		// entry is dropped.
		level.blocks.remove(new class_2338(1, 63, 1));
		tick(level, 80);
		assertEquals("{\"beacons\":[]}", saved(level));
	}

	@Test
	void ticketsForPlayersInTheRangeBoxAlsoOnUnloadedChunks() throws IOException {
		class_3218 level = world(folder, BEACON, 4);
		Map<class_3218.Ticket, Long> tickets = level.tickets;
		class_3222 player = level.players.get(0);
		tick(level, 80);
		// The range runs from -50 to 51 on x; at 50.2 the beacon's chunk is unloaded.
		player.x = 50.2;
		// Cleared so only tickets issued after the move count; the expected one ends at 160, so it
		// comes from tick 100.
		tickets.clear();
		tick(level, 20);
		assertEquals(Map.of(new class_3218.Ticket(TYPE, 0, 0, 1), 160L), tickets);
		// At 51.4 the player's box starts at 51.1, past the range's edge.
		player.x = 51.4;
		tickets.clear();
		tick(level, 20);
		assertTrue(tickets.isEmpty());

		player.x = 2.5;
		level.blocks.remove(BEACON);
		tick(level, 20);
		assertTrue(tickets.isEmpty());
		assertEquals("{\"beacons\":[]}", saved(level));
	}

	@Test
	void savedDataIsReadBackWithoutEmptyOrRepeatedEntries() throws IOException {
		Files.createDirectories(folder.resolve("data"));
		Files.writeString(folder.resolve("data/garveto_active_beacons.json"),
			"{\"beacons\":[{\"pos\":[0,64,0],\"levels\":3},{\"pos\":[5,64,5],\"levels\":0},{\"pos\":[0,64,0],\"levels\":4}]}");
		class_3218 level = new class_3218(folder);
		BeaconChunkTickets.observe(level, new class_2338(9, 64, 9), 2);
		String json = saved(level);
		// Of two entries for one position the later one is kept, and the entry with zero levels is
		// left out.
		assertTrue(json.contains("{\"pos\":[0,64,0],\"levels\":4}"), json);
		assertFalse(json.contains("[5,64,5]") || json.contains("\"levels\":3"), json);
	}
}
