// Stand-in for the Fabric API's server tick events: listeners called at the end of each level tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_3218;

public final class ServerTickEvents {
	public static final ServerTickEvents END_WORLD_TICK = new ServerTickEvents();

	public final List<Consumer<class_3218>> listeners = new ArrayList<>();

	public void register(Consumer<class_3218> listener) {
		listeners.add(listener);
	}
}
