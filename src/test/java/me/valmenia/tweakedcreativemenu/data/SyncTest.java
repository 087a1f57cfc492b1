/*
 * Checks how item group JSON files load on join, how entries that fail to decode are kept, how the
 * server sends groups to the client on join and after each edit, how the creative menu orders
 * tabs, and that each send method of the network helper reaches the receivers it should. Each test
 * types commands and game actions into run(...) and reads tabs back through tab(...), which gives
 * one line per tab or null for a hidden one. setUp calls reset() before every test. A test that
 * watches payloads swaps in a recording helper with recordSends and must put the original back
 * afterwards, as the join test does in its finally block.
 */
package me.valmenia.tweakedcreativemenu.data;

import static me.valmenia.tweakedcreativemenu.StandInGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.valmenia.tweakedcreativemenu.TweakedCreativeMenu;
import me.valmenia.tweakedcreativemenu.client.TweakedCreativeMenuClient;
import me.valmenia.tweakedcreativemenu.networking.INetworkHelper;
import me.valmenia.tweakedcreativemenu.networking.payload.ClearDataGroupManagerPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.RemoveDataGroupPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.SyncDataGroupCategoryPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.SyncDataGroupEntriesPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1923;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SyncTest {
	private static final String BLOCKS = "minecraft:building_blocks";

	@BeforeEach
	void setUp() throws Exception {
		reset();
	}

	private static void write(String name, String json) throws Exception {
		// createDirectories also makes the folder when a test has deleted it, so a missing folder
		// does not stop the write.
		Files.createDirectories(itemGroups());
		Files.writeString(itemGroups().resolve(name), json);
	}

	@Test
	void tabFilesLoadAtStartWithTheIdInsideTheFileAndSkipBrokenOnes() throws Exception {
		// The file name says nothing here: the id inside picks the group, so this file hides
		// Natural Blocks.
		write("anything.json", "{\"id\": \"minecraft:natural_blocks\", \"remove\": true}");
		// This is valid JSON that is not an object, and the next file is cut off mid-object; both
		// must be skipped without stopping the other files from loading.
		write("broken.json", "[1, 2]");
		write("hand_edited.json", "{\"id\": \"minecraft:food_and_drinks\", \"remove\": true,");
		// There is no id field here, yet the assertion below shows it changes Ingredients, the
		// group its file name matches; replace drops the tab's usual items so only Bread is left.
		write("minecraft_ingredients.json", "{\"replace\": true, \"entries\": [{\"id\": \"minecraft:bread\"}]}");
		run("rejoin");
		assertNull(tab("Natural Blocks"));
		assertEquals("Tab Ingredients (icon Iron Ingot): Bread", tab("Ingredients"));
		// With the files and then the folder gone, the next rejoin must make the folder again.
		Files.delete(itemGroups().resolve("anything.json"));
		Files.delete(itemGroups().resolve("broken.json"));
		Files.delete(itemGroups().resolve("hand_edited.json"));
		Files.delete(itemGroups().resolve("minecraft_ingredients.json"));
		Files.delete(itemGroups());
		run("rejoin");
		assertTrue(Files.isDirectory(itemGroups()), "the folder is made when missing");
	}

	@Test
	void anEntryThatNoLongerDecodesIsKeptAndWrittenBack() throws Exception {
		String gone = "{\"id\": \"minecraft:gone_item\", \"count\": 4}";
		String badComponent = "{\"id\": \"minecraft:stone\", \"components\": {\"minecraft:nope\": 1}}";
		// Entry 0 names an item that does not exist and entry 2 a real item with a component that
		// does not exist; only the apple between them decodes.
		write("minecraft_building_blocks.json", "{\"id\": \"" + BLOCKS + "\", \"replace\": true, \"entries\": [" + gone + ", {\"id\": \"minecraft:apple\"}, " + badComponent + "]}");
		run("rejoin");
		assertEquals("Tab Building Blocks (icon Stone): Apple", tab("Building Blocks"));
		// listitems keeps the undecodable entries at their original indexes 0 and 2, with the
		// apple at 1 between them.
		String listed = run("/cttcm listitems " + BLOCKS);
		assertTrue(listed.contains("[0] Invalid: minecraft:gone_item") && listed.contains("[2] Invalid: minecraft:stone"), listed);
		// Adding the held diamond saves the tab, so the file read below is the rewritten one.
		run("hold minecraft:diamond", "/cttcm additem " + BLOCKS);
		// Whitespace is stripped on both sides so the check ignores how the save lays out its
		// JSON.
		String saved = file(BLOCKS).replaceAll("\\s", "");
		assertTrue(saved.contains(gone.replace(" ", "")) && saved.contains(badComponent.replace(" ", "")), saved);
		assertEquals("Tab Building Blocks (icon Stone): Apple, Diamond", tab("Building Blocks"));
	}

	@Test
	void itemTagAndLootTableEntriesShowTheirStacks() throws Exception {
		// This has one item with a count and a custom name, one item tag and one loot table; the
		// expected line lists that stack, then the tag's items, then the loot table's stacks with
		// their counts.
		write("minecraft_ingredients.json", "{\"id\": \"minecraft:ingredients\", \"replace\": true, \"entries\": ["
				+ "{\"id\": \"minecraft:diamond\", \"count\": 2, \"components\": {\"minecraft:custom_name\": \"{\\\"text\\\":\\\"Gem\\\"}\"}},"
				+ "{\"tag\": \"minecraft:logs\"}, {\"loot_table\": \"minecraft:chests/village/village_plains_house\"}]}");
		run("rejoin");
		assertEquals("Tab Ingredients (icon Iron Ingot): Gem x2, Oak Log, Birch Log, Bread x3, Apple x2", tab("Ingredients"));
	}

	/** Records what the server sends to players, then sends it on. */
	private static List<class_8710> recordSends() {
		// Kept so each forwarding method can pass the payload on to the helper that was in use
		// before.
		INetworkHelper real = TweakedCreativeMenu.getNetworkHelper();
		List<class_8710> sent = new ArrayList<>();
		// Running init again with the same config path installs the wrapper; only sendToPlayer
		// records, and all four methods still forward.
		TweakedCreativeMenu.init(TweakedCreativeMenu.getConfigPath(), new INetworkHelper() {
			@Override public void sendToServer(class_8710 payload) { real.sendToServer(payload); }
			@Override public void sendToPlayersTrackingChunk(class_3218 world, class_1923 chunkPos, class_8710 payload) { real.sendToPlayersTrackingChunk(world, chunkPos, payload); }
			@Override public void sendToAllPlayers(MinecraftServer server, class_8710 payload) { real.sendToAllPlayers(server, payload); }

			@Override
			public void sendToPlayer(class_3222 player, class_8710 payload) {
				sent.add(payload);
				real.sendToPlayer(player, payload);
			}
		});
		// The list is live and fills as later commands send; the caller must reinstall the
		// original helper.
		return sent;
	}

	@Test
	void joiningGetsTheClearThenEveryGroupAndEditsAndRemovalsReachTheClient() throws Exception {
		// Two groups exist before the join: a hidden Natural Blocks and a created Building Blocks.
		run("/cttcm hidetab minecraft:natural_blocks", "/cttcm create " + BLOCKS);
		// Saved so the finally block can reinstall it even when an assertion fails.
		INetworkHelper real = TweakedCreativeMenu.getNetworkHelper();
		try {
			List<class_8710> sent = recordSends();
			run("rejoin");
			// The join sends one clear, then a category payload followed by an entries payload for
			// each of the two groups.
			assertEquals(List.of(ClearDataGroupManagerPayload.class, SyncDataGroupCategoryPayload.class, SyncDataGroupEntriesPayload.class,
					SyncDataGroupCategoryPayload.class, SyncDataGroupEntriesPayload.class), sent.stream().map(Object::getClass).toList());
			sent.clear();
			run("hold minecraft:apple", "/cttcm additem " + BLOCKS);
			// Index 1, the second payload after the edit, carries the updated entries of Building
			// Blocks.
			SyncDataGroupEntriesPayload entries = (SyncDataGroupEntriesPayload) sent.get(1);
			assertEquals(BLOCKS, entries.id().toString());
			assertEquals("Apple", entries.stackList().get(0).method_7964().getString());
			assertEquals("Tab Building Blocks (icon Stone): Apple", tab("Building Blocks"));
			sent.clear();
			// Removing a group sends a removal payload first; the client drops the group and the
			// tab shows its default items again.
			run("/cttcm remove minecraft:natural_blocks");
			assertEquals(class_2960.method_60654("natural_blocks"), ((RemoveDataGroupPayload) sent.get(0)).id());
			assertFalse(DataItemGroupManager.groupData.containsKey(class_2960.method_60654("natural_blocks")));
			assertEquals("Tab Natural Blocks (icon Oak Log): Oak Log, Birch Log, Apple", tab("Natural Blocks"));
		} finally {
			TweakedCreativeMenu.init(TweakedCreativeMenu.getConfigPath(), real);
		}
		// This runs after the original helper is back, so nothing sent while leaving is recorded.
		leave();
		assertTrue(DataItemGroupManager.groupData.isEmpty(), "leaving clears the client's groups");
	}

	@Test
	void theMenuOrdersTabsAsTheGroupsSay() throws Exception {
		// Second is placed before First, First after Food & Drinks, Lost after a group that does
		// not exist, and Ingredients before one that does not exist; Empty gets no items.
		run("hold minecraft:apple", "/cttcm createnew mymod:first First", "/cttcm additem mymod:first",
				"/cttcm setplacement mymod:first after minecraft:food_and_drinks",
				"/cttcm createnew mymod:second Second", "/cttcm additem mymod:second",
				"/cttcm setplacement mymod:second before mymod:first",
				"/cttcm createnew mymod:lost Lost", "/cttcm additem mymod:lost", "/cttcm setplacement mymod:lost after mymod:nowhere",
				"/cttcm create minecraft:ingredients keepitems", "/cttcm setplacement minecraft:ingredients before mymod:nowhere",
				"/cttcm createnew mymod:empty Empty");
		List<String> names = new ArrayList<>();
		// Each line begins with "Tab ", so the substring from 4 up to " (icon" keeps the name:
		// "Tab Building Blocks (icon Stone): Apple" gives "Building Blocks".
		for (String line : run("creative").split("\n")) names.add(line.substring(4, line.indexOf(" (icon")));
		// Lost, anchored to a missing group, comes last, and Empty, which holds no items, does not
		// appear.
		assertEquals(List.of("Building Blocks", "Natural Blocks", "Saved Hotbars", "Search Items", "Tools & Utilities", "Food & Drinks", "Second", "First",
				"Ingredients", "Operator Utilities", "Survival Inventory", "Lost"), names);
	}

	@Test
	void theClientConfigIsReadAtStart() {
		// Nothing is run first, so the client config must already be loaded and its file already
		// present.
		assertNotNull(TweakedCreativeMenuClient.config);
		assertTrue(Files.exists(FabricLoader.getInstance().getConfigDir().resolve("tweaked_creative_menu_client.json")));
	}

	/**
	 * A payload holding one string, used only to see where each send method delivers.
	 */
	private record Ping(String text) implements class_8710 {
		static final class_8710.class_9154<Ping> ID = new class_8710.class_9154<>(class_2960.method_60655("test", "ping"));
		static final class_9139<class_9129, Ping> CODEC = class_9139.method_56434(class_9135.field_48554, Ping::text, Ping::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}

	@Test
	void eachNetworkHelperSendReachesItsReceivers() {
		// It is registered in both directions so the same Ping can go up to the server and down to
		// the client.
		PayloadTypeRegistry.playS2C().register(Ping.ID, Ping.CODEC);
		PayloadTypeRegistry.playC2S().register(Ping.ID, Ping.CODEC);
		List<String> received = new ArrayList<>();
		ClientPlayNetworking.registerGlobalReceiver(Ping.ID, (payload, context) -> received.add("client " + payload.text()));
		ServerPlayNetworking.registerGlobalReceiver(Ping.ID, (payload, context) -> received.add("server " + payload.text()));
		INetworkHelper helper = TweakedCreativeMenu.getNetworkHelper();
		MinecraftServer server = class_310.method_1551().method_1576();
		helper.sendToServer(new Ping("up"));
		helper.sendToPlayer(server.method_3760().method_14571().get(0), new Ping("one"));
		// The chunk near the player gets "near"; the one at 300, 0 must reach no one, since the
		// list below has no "far".
		helper.sendToPlayersTrackingChunk(server.method_30002(), new class_1923(3, -2), new Ping("near"));
		helper.sendToPlayersTrackingChunk(server.method_30002(), new class_1923(300, 0), new Ping("far"));
		helper.sendToAllPlayers(server, new Ping("all"));
		// Entries appear in send order, one for each payload that was delivered.
		assertEquals(List.of("server up", "client one", "client near", "client all"), received);
	}
}
