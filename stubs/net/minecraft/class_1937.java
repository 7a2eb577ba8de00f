// Stand-in for the game's level: blocks, bottom, height and game time.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
	public final Map<class_2338, class_2248> blocks = new HashMap<>();
	long time;

	public class_2680 method_8320(class_2338 pos) {
		return new class_2680(blocks.getOrDefault(pos, class_2246.AIR));
	}

	public int method_31607() {
		return -64;
	}

	public int method_31605() {
		return 384;
	}

	public long method_75260() {
		return time;
	}
}
