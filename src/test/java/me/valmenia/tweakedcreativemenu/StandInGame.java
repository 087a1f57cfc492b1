package me.valmenia.tweakedcreativemenu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;

/**
 * The stand-in game as the start command runs it, started once per test JVM; each test begins
 * with no tab files and a fresh world.
 */
public final class StandInGame {
	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	private static Main game;

	public static Path itemGroups() {
		return FabricLoader.getInstance().getConfigDir().resolve("tweaked_creative_menu/itemgroups");
	}

	/** Deletes the tab files and rejoins, so the server and client hold no groups. */
	public static void reset() throws IOException {
		if (Files.exists(itemGroups())) {
			try (Stream<Path> files = Files.walk(itemGroups())) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		if (game == null) game = new Main(new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
		else run("rejoin");
		run("hold empty");
		for (int slot = 1; slot < 9; slot++) run("hotbar " + slot + " empty");
	}

	/** Types the lines and returns what the game printed for them. */
	public static String run(String... lines) {
		OUTPUT.reset();
		for (String line : lines) game.handle(line);
		return OUTPUT.toString(StandardCharsets.UTF_8);
	}

	/** The player leaves the world; the next reset or rejoin opens it again. */
	public static void leave() {
		game.leave();
	}

	/** The creative listing's line for the tab of that name, or null when it is not shown. */
	public static String tab(String name) {
		for (String line : run("creative").split("\n")) if (line.startsWith("Tab " + name + " (")) return line;
		return null;
	}

	public static String file(String id) throws IOException {
		return Files.readString(itemGroups().resolve(id.replace(':', '_') + ".json"));
	}
}
