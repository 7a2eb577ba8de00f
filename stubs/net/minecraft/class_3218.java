// Stand-in for the game's server level: players, beacon block entities, chunk source, saved data and the tick.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public class class_3218 extends class_1937 {
	public final List<class_3222> players = new ArrayList<>();
	public final Map<class_2338, class_2580> beacons = new HashMap<>();
	private final class_3215 chunks = new class_3215(this);
	private final class_26 data;

	public class_3218(Path folder) {
		data = new class_26(folder.resolve("data"));
	}

	public List<class_3222> method_18456() {
		return players;
	}

	public class_3215 method_14178() {
		return chunks;
	}

	public class_26 method_17983() {
		return data;
	}

	public void tick() {
		time++;
		chunks.tickets.values().removeIf(until -> until <= time);
		beacons.forEach((pos, beacon) -> {
			class_2680 state = method_8320(pos);
			if (state.method_27852(class_2246.field_10327) && chunks.method_21730(pos.x() >> 4, pos.z() >> 4) != null) {
				class_2580.method_16896(this, pos, state, beacon);
			}
		});
		ServerTickEvents.END_WORLD_TICK.listeners.forEach(listener -> listener.accept(this));
	}
}
