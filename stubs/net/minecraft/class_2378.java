// Stand-in for the game's registry.
package net.minecraft;

import java.util.HashMap;

/**
 * Registering an id twice just replaces the value here; the game's registry throws on a duplicate
 * key.
 */
public class class_2378<T> extends HashMap<class_2960, T> {
	public static <T> T method_10230(class_2378<T> registry, class_2960 id, T value) {
		registry.put(id, value);
		return value;
	}

	public class_2960 method_10221(T value) {
		return keySet().stream().filter(id -> get(id) == value).findFirst().orElse(null);
	}
}
