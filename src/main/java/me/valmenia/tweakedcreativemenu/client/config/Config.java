/*
 * Loads the client config from the mod id plus "_client.json" in the given folder. When the file
 * is absent, it creates the folder and writes a default. Any IO or JSON parse error is logged and
 * gives a fresh default without writing.
 */
package me.valmenia.tweakedcreativemenu.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import me.valmenia.tweakedcreativemenu.TweakedCreativeMenu;

/**
 * The client config file. It holds no settings yet; it is read at client start and written when
 * absent.
 */
public class Config {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	public static Config readConfig(Path configDir) {
		Path file = configDir.resolve(TweakedCreativeMenu.MOD_ID + "_client.json");
		try {
			if (Files.exists(file)) {
				try (Reader reader = Files.newBufferedReader(file)) {
					Config config = GSON.fromJson(reader, Config.class);
					// Gson returns null for an empty file, so that case falls through and the file
					// is overwritten with a default.
					if (config != null) return config;
				}
			}
			Config config = new Config();
			Files.createDirectories(configDir);
			try (Writer writer = Files.newBufferedWriter(file)) {
				GSON.toJson(config, writer);
			}
			return config;
		} catch (IOException | JsonParseException e) {
			TweakedCreativeMenu.LOGGER.error("Failed to read client config {}: ", file, e);
			return new Config();
		}
	}
}
