package me.valmenia.tweakedcreativemenu;

import java.nio.file.Path;

import me.valmenia.tweakedcreativemenu.networking.INetworkHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared state of the mod. The platform entry point sets the config folder and the network helper
 * before anything else runs.
 */
public class TweakedCreativeMenu {
	public static final String MOD_ID = "tweaked_creative_menu";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	private static Path configPath;
	private static INetworkHelper networkHelper;

	public static void init(Path configPath, INetworkHelper networkHelper) {
		TweakedCreativeMenu.configPath = configPath;
		TweakedCreativeMenu.networkHelper = networkHelper;
	}

	public static Path getConfigPath() {
		return configPath;
	}

	public static INetworkHelper getNetworkHelper() {
		return networkHelper;
	}
}
