// Stand-in for Fabric Loader: reads fabric.mod.json, creates and calls the entry points, and gives
// the game and config folders.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	/** What the loader reads of fabric.mod.json. */
	public record ModJson(List<String> mixins, List<String> main, List<String> client) { }

	public static ModJson readModJson() {
		try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			JsonObject entrypoints = json.getAsJsonObject("entrypoints");
			return new ModJson(strings(json, "mixins"), strings(entrypoints, "main"), strings(entrypoints, "client"));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read fabric.mod.json", e);
		}
	}

	private static List<String> strings(JsonObject json, String key) {
		List<String> values = new ArrayList<>();
		// Entries must be plain strings, so the object form that Fabric accepts for entry points
		// and mixin configs makes reading fail.
		if (json.has(key)) for (JsonElement element : json.getAsJsonArray(key)) values.add(element.getAsString());
		return values;
	}

	/** Calls the main entry points, then the client ones, as the loader does for a client. */
	public void invokeEntrypoints() {
		ModJson mod = readModJson();
		for (String name : mod.main()) ((ModInitializer) create(name)).onInitialize();
		for (String name : mod.client()) ((ClientModInitializer) create(name)).onInitializeClient();
	}

	private static Object create(String name) {
		try {
			// Only a class name with a public no-argument constructor works, where Fabric also
			// accepts Class::member references.
			return Class.forName(name).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create entry point " + name, e);
		}
	}

	public Path getGameDir() {
		return Path.of(System.getProperty("fabric.gameDir", "run")).toAbsolutePath();
	}

	@Override
	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}
}
