// Stand-in for Minecraft's client start: the stand-in game. It loads the mod as Fabric Loader does,
// opens a world on the integrated server with one op player, and reads chat from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1132;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_2966;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_481;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_7699;
import net.minecraft.class_7923;

/**
 * Unlike the game's entry point, which parses launch options and opens a window, this one runs a
 * text loop where each input line becomes a command, a held item or a listing of the creative
 * tabs.
 */
public class Main {
	private static final UUID PLAYER = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
	private static boolean loaded;
	private final PrintStream out;
	private final class_7699 features = class_7699.of("vanilla");
	private final class_310 client;
	private class_1132 server;
	private class_3222 player;

	public Main(PrintStream out) {
		this.out = out;
		client = new class_310();
		if (!loaded) {
			loaded = true;
			class_2966.method_12851();
			FabricLoaderImpl.INSTANCE.invokeEntrypoints();
		}
		open();
	}

	public static void main(String[] args) throws IOException {
		Main game = new Main(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) game.handle(line);
		game.leave();
	}

	/** Starts the server (its start event loads the mods' data) and joins the player. */
	private void open() {
		server = new class_1132(features, message -> out.println("[Server] " + message.getString()));
		CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), new class_7157() { }, class_2170.class_5364.field_25421);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
		client.setServer(server);
		client.field_1687 = new class_638(features, server.method_30611());
		client.field_1724 = new class_746(PLAYER, 4);
		player = new class_3222(server, PLAYER, 4, message -> out.println(message.getString()));
		server.method_3760().method_14571().add(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), new PacketSender() { }, server);
		client.method_5383();
	}

	/** The player leaves and the server stops. */
	public void leave() {
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
		server.method_3760().method_14571().clear();
		client.field_1687 = null;
		client.field_1724 = null;
		client.setServer(null);
		client.method_5383();
	}

	public void handle(String line) {
		String[] words = line.strip().split(" ");
		if (line.isBlank()) return;
		try {
			// Commands run straight on the server here, with no packet between client and server
			// as in the game.
			if (line.startsWith("/")) server.method_3734().method_44252(player.method_5671(), line);
			else if (words[0].equals("console")) server.method_3734().method_44252(server.method_3739(), line.substring(8));
			else if (words[0].equals("suggest")) suggest(line.substring(8));
			else if (words[0].equals("hold")) player.method_31548().method_5447(0, stack(words, 1));
			else if (words[0].equals("hotbar")) player.method_31548().method_5447(Integer.parseInt(words[1]), stack(words, 2));
			else if (words[0].equals("creative")) creative();
			else if (words[0].equals("rejoin")) {
				leave();
				open();
			} else out.println("Unknown input: " + line + " (try /…, console /…, suggest /…, hold, hotbar, creative, rejoin)");
			client.method_5383();
		} catch (RuntimeException e) {
			out.println("Bad input: " + line + " (" + e.getMessage() + ")");
		}
	}

	private static class_1799 stack(String[] words, int at) {
		if (words[at].equals("empty")) return class_1799.field_8037;
		var item = class_7923.field_41178.method_10223(class_2960.method_12829(words[at]));
		if (item == null || item == class_1802.field_8162) throw new IllegalArgumentException("unknown item " + words[at]);
		return new class_1799(item, words.length > at + 1 ? Integer.parseInt(words[at + 1]) : 1);
	}

	private void suggest(String command) {
		var dispatcher = server.method_3734().method_9235();
		String input = command.startsWith("/") ? command.substring(1) : command;
		List<String> suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(input, player.method_5671())).join().getList();
		out.println("Suggestions: " + String.join(" ", suggestions));
	}

	/** Lists the creative menu: each tab in order, its name, icon and stacks. */
	private void creative() {
		class_481 screen = new class_481(client.field_1724, client.field_1687.method_45162(), true);
		screen.method_25426();
		for (class_1761 tab : screen.getTabs()) {
			List<String> stacks = new ArrayList<>();
			for (class_1799 stack : tab.method_47313()) stacks.add(describe(stack));
			out.println("Tab " + tab.method_7737().getString() + " (icon " + describe(tab.method_7747()) + "): " + String.join(", ", stacks));
		}
	}

	private static String describe(class_1799 stack) {
		return stack.method_7964().getString() + (stack.method_7947() > 1 ? " x" + stack.method_7947() : "");
	}
}
