package dev.garveto.example;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.Loader;
import net.minecraft.*;

// The start, arguments N D: a beacon at (0, 64, 0) on N layers, a player beside it who moves D blocks away at tick 100.
public final class Start {
	public static void main(String[] args) throws Exception {
		ClassLoader game = Loader.boot();
		if (Start.class.getClassLoader() != game) {
			// Again from the loader, which holds the mixed-in game.
			game.loadClass(Start.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
			return;
		}
		Path folder = Path.of("world");
		Path saved = folder.resolve("data/garveto_active_beacons.json");
		Files.deleteIfExists(saved);
		class_2338 pos = new class_2338(0, 64, 0);
		class_3218 level = world(folder, pos, Integer.parseInt(args[0]));
		for (int i = 0; i < 200; i++) {
			if (i == 100) {
				level.players.get(0).x += Integer.parseInt(args[1]);
			}
			level.tick();
		}
		System.out.println("levels " + level.beacons.get(pos).levels() + ", beacon chunk loaded: " + (level.method_21730(0, 0) != null));
		level.tickets.forEach((t, until) -> System.out.println(class_7923.field_55881.method_10221(t.type()) + " " + t + " until tick " + until));
		level.save();
		System.out.println(Files.exists(saved) ? Files.readString(saved) : "no tracked beacon");
	}

	// A beacon with an effect at pos on a pyramid of iron blocks, and a player beside it.
	public static class_3218 world(Path folder, class_2338 pos, int layers) {
		class_3218 level = new class_3218(folder);
		for (int r = 1; r <= layers; r++) {
			for (int x = -r; x <= r; x++) {
				for (int z = -r; z <= r; z++) {
					level.blocks.put(new class_2338(pos.x() + x, pos.y() - r, pos.z() + z), class_2246.IRON_BLOCK);
				}
			}
		}
		level.blocks.put(pos, class_2246.field_10327);
		level.beacons.put(pos, new class_2580(new class_6880<>(new class_1291())));
		level.players.add(new class_3222(pos.x() + 2.5, pos.y() + 1, pos.z() + 0.5));
		return level;
	}
}
