// Stand-in for the game's saved data storage: <world folder>/data/<id>.json through each type's codec.
package net.minecraft;

import com.google.gson.Gson;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
	private final Path folder;
	private final Map<class_10741<?>, class_18> loaded = new HashMap<>();

	class_26(Path folder) {
		this.folder = folder;
	}

	@SuppressWarnings("unchecked")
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

	@SuppressWarnings({"unchecked", "rawtypes"})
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
}
