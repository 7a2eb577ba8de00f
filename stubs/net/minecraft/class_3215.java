// Stand-in for the game's chunk source: tickets, and chunks loaded near a player (2 chunks) or under a live ticket.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3215 {
	public record Ticket(class_3230 type, int x, int z, int radius) {
	}

	// Each ticket with the tick it expires at.
	public final Map<Ticket, Long> tickets = new HashMap<>();
	private final class_3218 level;

	class_3215(class_3218 level) {
		this.level = level;
	}

	public void method_66009(class_3230 type, class_1923 pos, int radius) {
		tickets.put(new Ticket(type, pos.field_9181, pos.field_9180, radius), level.method_75260() + type.timeout());
	}

	public class_2818 method_21730(int x, int z) {
		boolean loaded = level.players.stream().anyMatch(p -> Math.abs(((int) Math.floor(p.x) >> 4) - x) <= 2 && Math.abs(((int) Math.floor(p.z) >> 4) - z) <= 2)
			|| tickets.keySet().stream().anyMatch(t -> Math.abs(t.x - x) <= t.radius && Math.abs(t.z - z) <= t.radius);
		return loaded ? new class_2818(level) : null;
	}
}
