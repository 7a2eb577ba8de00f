package dev.garveto.example;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.Loader;
import net.minecraft.class_1291;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2580;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

// The start: a beacon at (0, 64, 0) on a pyramid of N layers, a player next to it who then moves D blocks away.
// Arguments: N D.
public final class Start {
	public static void main(String[] args) throws Exception {
		ClassLoader game = Loader.boot();
		if (Start.class.getClassLoader() != game) {
			// Runs again from the loader's class loader, which holds the mixed-in game.
			game.loadClass(Start.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
			return;
		}
		int layers = Integer.parseInt(args[0]);
		Path world = Path.of("world");
		Files.deleteIfExists(world.resolve("data/garveto_active_beacons.json"));
		class_3218 level = new class_3218(world);
		class_2338 pos = new class_2338(0, 64, 0);
		for (int r = 1; r <= layers; r++) {
			for (int x = -r; x <= r; x++) {
				for (int z = -r; z <= r; z++) {
					level.blocks.put(new class_2338(x, 64 - r, z), class_2246.IRON_BLOCK);
				}
			}
		}
		level.blocks.put(pos, class_2246.field_10327);
		class_2580 beacon = new class_2580(new class_6880<>(new class_1291()));
		level.beacons.put(pos, beacon);
		class_3222 player = new class_3222(2.5, 65, 0.5);
		level.players.add(player);
		for (int i = 0; i < 100; i++) {
			level.tick();
		}
		player.x = 0.5 + Integer.parseInt(args[1]);
		for (int i = 0; i < 100; i++) {
			level.tick();
		}
		System.out.println("tick " + level.method_75260() + ", beacon levels " + beacon.levels());
		level.method_14178().tickets.forEach((t, until) -> System.out.println("ticket " + class_7923.field_55881.method_10221(t.type())
			+ " on chunk " + t.x() + "," + t.z() + " radius " + t.radius() + " until tick " + until));
		System.out.println("beacon chunk loaded: " + (level.method_14178().method_21730(0, 0) != null));
		level.method_17983().save();
		Path saved = world.resolve("data/garveto_active_beacons.json");
		System.out.println("saved: " + (Files.exists(saved) ? Files.readString(saved) : "no tracked beacon"));
	}
}
