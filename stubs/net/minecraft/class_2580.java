// Stand-in for the game's beacon block entity.
package net.minecraft;

import java.util.List;

public class class_2580 {
	int field_11803;
	class_6880<class_1291> field_11795;
	private List<class_2338> beam = List.of();

	public class_2580(class_6880<class_1291> effect) {
		field_11795 = effect;
	}

	public int levels() {
		return field_11803;
	}

	public List<class_2338> method_10937() {
		return beam;
	}

	public static void method_16896(class_1937 level, class_2338 pos, class_2680 state, class_2580 beacon) {
		if (level.method_75260() % 80L == 0L) {
			class_2338 above = new class_2338(pos.x(), pos.y() + 1, pos.z());
			// One beam segment, blocked by any block right above the beacon.
			beacon.beam = level.method_8320(above).method_27852(class_2246.AIR) ? List.of(above) : List.of();
			if (!beacon.beam.isEmpty()) {
				beacon.field_11803 = method_20293(level, pos.x(), pos.y(), pos.z());
			}
		}
	}

	// Counts full square layers of base blocks below, up to the limit 4 (the mixin's constant).
	public static int method_20293(class_1937 level, int x, int y, int z) {
		int layers = 0;
		while (layers < 4 && fullLayer(level, x, y - layers - 1, z, layers + 1)) {
			layers++;
		}
		return layers;
	}

	private static boolean fullLayer(class_1937 level, int x, int y, int z, int r) {
		for (int dx = -r; dx <= r; dx++) {
			for (int dz = -r; dz <= r; dz++) {
				if (!level.method_8320(new class_2338(x + dx, y, z + dz)).method_27852(class_2246.IRON_BLOCK)) {
					return false;
				}
			}
		}
		return true;
	}
}
