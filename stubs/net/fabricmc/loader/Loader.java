// Stand-in for the Fabric loader, with the real Mixin.
package net.fabricmc.loader;

import com.google.gson.*;

import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.*;

import net.fabricmc.api.ModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public final class Loader extends ClassLoader {
	private static Loader instance;
	private static IMixinTransformer transformer;

	private Loader() {
		super(Loader.class.getClassLoader());
	}

	// Boots once; gives the class loader of the mixed-in game and the mod.
	public static synchronized ClassLoader boot() {
		if (instance == null) {
			try {
				JsonObject mod = new Gson().fromJson(new InputStreamReader(resource("fabric.mod.json")), JsonObject.class);
				MixinBootstrap.init();
				// Each mixins entry must be a plain string in this stub; Fabric's loader also
				// accepts an object with config and environment fields, which getAsString rejects
				// here.
				for (JsonElement config : mod.getAsJsonArray("mixins")) {
					Mixins.addConfiguration(config.getAsString());
				}
				Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
				gotoPhase.setAccessible(true);
				gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
				gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
				transformer = ((Service) MixinService.getService()).createTransformer();
				instance = new Loader();
				// Entries are read only as plain class names and built through a public
				// no-argument constructor; Fabric's loader also accepts objects naming a language
				// adapter and Class::member references.
				for (JsonElement main : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
					((ModInitializer) instance.loadClass(main.getAsString()).getConstructor().newInstance()).onInitialize();
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	private static InputStream resource(String name) {
		return Loader.class.getClassLoader().getResourceAsStream(name);
	}

	// Child first, through Mixin, for the game, the mod API's events and the mod with its tests.
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!name.matches("(net\\.minecraft|net\\.fabricmc\\.fabric|dev\\.garveto)\\..*")) {
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) {
				return loaded;
			}
			try {
				byte[] bytes = transformer.transformClassBytes(name, name, classBytes(name));
				return defineClass(name, bytes, 0, bytes.length);
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
		}
	}

	private static byte[] classBytes(String name) throws ClassNotFoundException, IOException {
		try (InputStream in = resource(name.replace('.', '/') + ".class")) {
			if (in == null) {
				throw new ClassNotFoundException(name);
			}
			return in.readAllBytes();
		}
	}

	private record Key(String name) implements IPropertyKey {
	}

	// Mixin's service and global properties, named in stubs/META-INF/services.
	public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
		private final Map<IPropertyKey, Object> properties = new HashMap<>();

		IMixinTransformer createTransformer() {
			return getInternal(IMixinTransformerFactory.class).createTransformer();
		}

		public String getName() {
			return "Loader";
		}

		public boolean isValid() {
			return true;
		}

		public IClassProvider getClassProvider() {
			return this;
		}

		public IClassBytecodeProvider getBytecodeProvider() {
			return this;
		}

		public ITransformerProvider getTransformerProvider() {
			return null;
		}

		public IClassTracker getClassTracker() {
			return null;
		}

		public IMixinAuditTrail getAuditTrail() {
			return null;
		}

		public Collection<String> getPlatformAgents() {
			return List.of();
		}

		public IContainerHandle getPrimaryContainer() {
			return new ContainerHandleVirtual(getName());
		}

		public InputStream getResourceAsStream(String name) {
			return resource(name);
		}

		public URL[] getClassPath() {
			return new URL[0];
		}

		public Class<?> findClass(String name) throws ClassNotFoundException {
			return Class.forName(name);
		}

		public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
			return Class.forName(name, initialize, Loader.class.getClassLoader());
		}

		public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
			return findClass(name, initialize);
		}

		public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
			return getClassNode(name, true, 0);
		}

		/**
		 * The runTransformers argument is dropped in this stub, so Mixin always gets the raw bytes
		 * from the resource; Fabric's Knot service honours it and gives the transformed class when
		 * it is true.
		 */
		public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
			return getClassNode(name, true, 0);
		}

		public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
			ClassNode node = new ClassNode();
			new ClassReader(classBytes(name)).accept(node, flags);
			return node;
		}

		public IPropertyKey resolveKey(String name) {
			return new Key(name);
		}

		public <T> T getProperty(IPropertyKey key) {
			return getProperty(key, null);
		}

		public void setProperty(IPropertyKey key, Object value) {
			properties.put(key, value);
		}

		public <T> T getProperty(IPropertyKey key, T defaultValue) {
			return (T) properties.getOrDefault(key, defaultValue);
		}

		public String getPropertyString(IPropertyKey key, String defaultValue) {
			Object value = properties.get(key);
			return value == null ? defaultValue : value.toString();
		}
	}
}
