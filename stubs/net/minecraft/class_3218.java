// Stand-in for the game's server level, also its chunk source and its data storage (<world>/data/<id>.json).
package net.minecraft;

import com.google.gson.Gson;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public class class_3218 extends class_1937 {
	public record Ticket(class_3230 type, int x, int z, int radius) {
	}

	public final List<class_3222> players = new ArrayList<>();
	public final Map<class_2338, class_2580> beacons = new HashMap<>();
	// Each ticket with the tick it expires at.
	public final Map<Ticket, Long> tickets = new HashMap<>();
	private final Map<class_10741<?>, class_18> loaded = new HashMap<>();
	private final Path folder;

	public class_3218(Path world) {
		folder = world.resolve("data");
	}

	public List<class_3222> method_18456() {
		return players;
	}

	public class_3218 method_14178() {
		return this;
	}

	public class_3218 method_17983() {
		return this;
	}

	public <T extends class_18> T method_20786(class_10741<T> type) {
		Path file = folder.resolve(type.id() + ".json");
		if (!loaded.containsKey(type) && Files.exists(file)) {
			try {
				loaded.put(type, type.codec().decoder().apply(new Gson().fromJson(Files.readString(file), Object.class)));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return (T) loaded.get(type);
	}

	public <T extends class_18> T method_17924(class_10741<T> type) {
		T data = method_20786(type);
		if (data == null) {
			loaded.put(type, data = type.constructor().get());
		}
		return data;
	}

	public void save() throws IOException {
		Files.createDirectories(folder);
		for (Map.Entry<class_10741<?>, class_18> entry : loaded.entrySet()) {
			if (entry.getValue().dirty) {
				Object json = ((Codec) entry.getKey().codec()).encoder().apply(entry.getValue());
				Files.writeString(folder.resolve(entry.getKey().id() + ".json"), new Gson().toJson(json));
				entry.getValue().dirty = false;
			}
		}
	}

	public void method_66009(class_3230 type, class_1923 pos, int radius) {
		tickets.put(new Ticket(type, pos.field_9181, pos.field_9180, radius), time + type.timeout());
	}

	// A chunk is loaded within 2 chunks of a player or under a live ticket.
	public class_2818 method_21730(int x, int z) {
		// The game keeps a player's chunks loaded out to the server's view distance rather than a
		// fixed two chunks.
		boolean nearPlayer = players.stream().anyMatch(p -> Math.abs(((int) Math.floor(p.x) >> 4) - x) <= 2 && Math.abs(((int) Math.floor(p.z) >> 4) - z) <= 2);
		return nearPlayer || tickets.keySet().stream().anyMatch(t -> Math.abs(t.x - x) <= t.radius && Math.abs(t.z - z) <= t.radius) ? new class_2818(this) : null;
	}

	public void tick() {
		time++;
		tickets.values().removeIf(until -> until <= time);
		beacons.forEach((pos, beacon) -> {
			class_2680 state = method_8320(pos);
			if (state.method_27852(class_2246.field_10327) && method_21730(pos.x() >> 4, pos.z() >> 4) != null) {
				class_2580.method_16896(this, pos, state, beacon);
			}
		});
		ServerTickEvents.END_WORLD_TICK.forEach(listener -> listener.accept(this));
	}
}
