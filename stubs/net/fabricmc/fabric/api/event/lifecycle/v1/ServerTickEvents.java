// Stand-in for the Fabric API's server tick events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.class_3218;

public final class ServerTickEvents extends ArrayList<Consumer<class_3218>> {
	public static final ServerTickEvents END_WORLD_TICK = new ServerTickEvents();

	public void register(Consumer<class_3218> listener) {
		add(listener);
	}
}
