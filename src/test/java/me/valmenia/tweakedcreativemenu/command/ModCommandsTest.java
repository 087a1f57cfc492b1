/*
 * Drives the mod's commands as typed lines through run, then checks the printed replies, the saved
 * tab files and the creative listing. Every test starts from reset, so there are no tab files and
 * the hand and hotbar slots are empty. The expected listings rest on the fixed stacks each vanilla
 * tab holds here: Building Blocks has Stone, Cobblestone, Oak Log and Birch Log. The roots
 * tweakedcreativemenu, cttcm and creativelytweakedtweakedcreativemenu reach the same commands.
 */
package me.valmenia.tweakedcreativemenu.command;

import static me.valmenia.tweakedcreativemenu.StandInGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2168;
import net.minecraft.class_310;

class ModCommandsTest {
	private static final String BLOCKS = "minecraft:building_blocks";

	@BeforeEach
	void setUp() throws Exception {
		reset();
	}

	/**
	 * Each text is matched with contains, so a line only needs to hold the phrase; on failure the
	 * whole output is printed.
	 */
	private static void assertHas(String out, String... texts) {
		for (String text : texts) assertTrue(out.contains(text), () -> "missing \"" + text + "\" in:\n" + out);
	}

	@Test
	void createKeepItemsSavesTheTabsStacksAndRefusesUnknownTabs() throws Exception {
		// keepitems copies the tab's current stacks into the file; Natural Blocks gives three: Oak
		// Log, Birch Log and Apple.
		assertHas(run("/cttcm create minecraft:natural_blocks keepitems"), "Created management for minecraft:natural_blocks with 3 items");
		assertHas(file("minecraft:natural_blocks"), "minecraft:oak_log", "minecraft:birch_log", "minecraft:apple");
		// The hotbar tab is still accepted here, and its one saved stack is a barrier carrying the
		// text Empty Tab.
		assertHas(run("/cttcm create minecraft:hotbar keepitems"), "with 1 items");
		assertHas(file("minecraft:hotbar"), "minecraft:barrier", "Empty Tab");
		// An id that names no existing tab is refused.
		assertHas(run("/cttcm create mymod:none keepitems"), "Unknown tab mymod:none. Use a vanilla or mod tab id.");
		// Plain create makes a replace tab with no entries, and a tab with no stacks drops out of
		// the listing.
		run("/cttcm create " + BLOCKS);
		assertNull(tab("Building Blocks"), "a replace tab with no entries has no stacks");
	}

	@Test
	void createNewAddsANamedTabOnceItHasItems() throws Exception {
		// createnew needs a held item to use as the icon.
		assertHas(run("/cttcm createnew mymod:stuff My Stuff"), "You must be holding an item to use as the tab icon!");
		assertHas(run("hold minecraft:apple", "/cttcm createnew mymod:stuff My Stuff"), "Created new creative tab mymod:stuff (My Stuff) with icon Apple");
		// A new tab is not listed until it holds at least one item.
		assertNull(tab("My Stuff"));
		run("hold minecraft:bread", "/cttcm additem mymod:stuff");
		assertEquals("Tab My Stuff (icon Apple): Bread", tab("My Stuff"));
	}

	@Test
	void createAllKeepItemsSkipsSpecialTabsAndRunsOnce() throws Exception {
		// Five tabs qualify, while search, inventory, hotbar and op_blocks get no file. A second
		// run finds nothing left to create.
		assertHas(run("/cttcm createall keepitems"), "Created management with keepitems for 5 tab(s).");
		for (String skipped : List.of("search", "inventory", "hotbar", "op_blocks")) assertFalse(Files.exists(itemGroups().resolve("minecraft_" + skipped + ".json")));
		assertHas(run("/cttcm createall keepitems"), "No tabs to create");
	}

	@Test
	void addItemAndHotbarInsertAtTheIndexOrAppend() throws Exception {
		// Diamond is appended, and Apple at index 0 gives Apple, Diamond. Index 9 lies past the
		// end of two entries, so Stone is appended.
		run("/cttcm create " + BLOCKS, "hold minecraft:diamond", "/cttcm additem " + BLOCKS, "hold minecraft:apple", "/cttcm additem " + BLOCKS + " 0", "hold minecraft:stone", "/cttcm additem " + BLOCKS + " 9");
		assertEquals("Tab Building Blocks (icon Stone): Apple, Diamond, Stone", tab("Building Blocks"));
		// The non-empty hotbar slots go in at index 1 in slot order, Bread x2 then Iron Ingot. The
		// count of 2 counts stacks, not units.
		assertHas(run("hold empty", "hotbar 3 minecraft:bread 2", "hotbar 5 minecraft:iron_ingot", "/cttcm addhotbar " + BLOCKS + " 1"), "Added 2 items from hotbar to " + BLOCKS);
		assertEquals("Tab Building Blocks (icon Stone): Apple, Bread x2, Iron Ingot, Diamond, Stone", tab("Building Blocks"));
		// With the same hotbar, removehotbar takes the two inserted entries back out.
		assertHas(run("/cttcm removehotbar " + BLOCKS), "Removed 2 hotbar item(s)");
		assertEquals("Tab Building Blocks (icon Stone): Apple, Diamond, Stone", tab("Building Blocks"));
		assertHas(run("hotbar 3 empty", "hotbar 5 empty", "/cttcm addhotbar " + BLOCKS), "Hotbar is empty!");
	}

	@Test
	void removeItemTakesTheFirstHeldMatchOrAnIndexInRange() throws Exception {
		// The entries are Diamond, Apple, Diamond. With no index, the first held match, at index
		// 0, goes, leaving Apple, Diamond.
		run("/cttcm create " + BLOCKS, "hold minecraft:diamond", "/cttcm additem " + BLOCKS, "hold minecraft:apple", "/cttcm additem " + BLOCKS, "hold minecraft:diamond", "/cttcm additem " + BLOCKS);
		assertHas(run("/cttcm removeitem " + BLOCKS), "Removed Diamond from " + BLOCKS);
		assertEquals("Tab Building Blocks (icon Stone): Apple, Diamond", tab("Building Blocks"));
		// Valid indices run from 0 to size minus one, shown as 0-1 for two entries.
		assertHas(run("/cttcm removeitem " + BLOCKS + " 2"), "Index 2 out of bounds (0-1)");
		assertHas(run("/cttcm removeitem " + BLOCKS + " 0"), "Removed Apple from " + BLOCKS);
		assertHas(run("hold minecraft:bread", "/cttcm removeitem " + BLOCKS), "Held item is not in tab " + BLOCKS);
	}

	@Test
	void moveListAndFindEntries() throws Exception {
		run("/cttcm create " + BLOCKS, "hold minecraft:diamond", "/cttcm additem " + BLOCKS, "hold minecraft:apple", "/cttcm additem " + BLOCKS, "hold minecraft:diamond", "/cttcm additem " + BLOCKS);
		// itemindex lists every position of the held item, not only the first.
		assertHas(run("/cttcm itemindex " + BLOCKS), "Held item Diamond is at index(es) 0, 2 in " + BLOCKS);
		// Moving index 0 to 1 in Diamond, Apple, Diamond gives Apple, Diamond, Diamond.
		assertHas(run("/cttcm moveitem " + BLOCKS + " 0 1"), "Moved Diamond from 0 to 1 in " + BLOCKS);
		assertHas(run("/cttcm listitems " + BLOCKS), "[0] Apple", "[1] Diamond", "[2] Diamond");
		// Target 3 lies past the last index, 2, so the move is refused.
		assertHas(run("/cttcm moveitem " + BLOCKS + " 0 3"), "Indices out of bounds");
		assertHas(run("hold minecraft:bread", "/cttcm itemindex " + BLOCKS), "Held item Bread is not in tab " + BLOCKS);
	}

	@Test
	void hideRemoveReplaceIconAndName() throws Exception {
		// hidetab works on a tab with no file. remove then deletes the file and the tab comes back
		// with its own stacks.
		assertHas(run("/cttcm hidetab minecraft:natural_blocks"), "Hid creative tab minecraft:natural_blocks");
		assertNull(tab("Natural Blocks"));
		assertHas(run("/cttcm remove minecraft:natural_blocks"), "Reverted external changes for minecraft:natural_blocks");
		assertFalse(Files.exists(itemGroups().resolve("minecraft_natural_blocks.json")));
		assertEquals("Tab Natural Blocks (icon Oak Log): Oak Log, Birch Log, Apple", tab("Natural Blocks"));

		// setreplace false keeps the tab's own four stacks and appends the group's Diamond after
		// them.
		run("/cttcm create " + BLOCKS, "hold minecraft:diamond", "/cttcm additem " + BLOCKS, "/cttcm setreplace " + BLOCKS + " false");
		assertEquals("Tab Building Blocks (icon Stone): Stone, Cobblestone, Oak Log, Birch Log, Diamond", tab("Building Blocks"));
		// The name and icon overrides change the listing heading, so the tab is then looked up by
		// its new name.
		assertHas(run("hold minecraft:bread", "/cttcm seticon " + BLOCKS, "/cttcm setname " + BLOCKS + " My Blocks"), "Updated icon for " + BLOCKS + " to Bread", "Updated display name for " + BLOCKS + " to \"My Blocks\"");
		assertEquals("Tab My Blocks (icon Bread): Stone, Cobblestone, Oak Log, Birch Log, Diamond", tab("My Blocks"));
	}

	@Test
	void placementMovesTheTabBeforeOrAfterItsTarget() throws Exception {
		run("/cttcm create minecraft:ingredients keepitems");
		assertHas(run("/cttcm setplacement minecraft:ingredients before " + BLOCKS), "Tab minecraft:ingredients will now appear before " + BLOCKS);
		assertTrue(run("creative").startsWith("Tab Ingredients"));
		run("/cttcm setplacement minecraft:ingredients after minecraft:natural_blocks");
		assertTrue(run("creative").split("\n")[2].startsWith("Tab Ingredients"));
		assertHas(run("/cttcm clearplacement minecraft:ingredients"), "Cleared placement for minecraft:ingredients");
		assertTrue(run("creative").split("\n")[6].startsWith("Tab Ingredients"));
		// Placement needs a managed tab, and food_and_drinks has no file here.
		assertHas(run("/cttcm setplacement minecraft:food_and_drinks before " + BLOCKS), "No external config found for minecraft:food_and_drinks. Use create or create keepitems first.");
	}

	@Test
	void exclusionsHideTheHeldItemFromTheTabsOwnStacks() throws Exception {
		// Exclusions filter only the tab's own stacks, so replace must be false for them to show.
		run("/cttcm create " + BLOCKS, "/cttcm setreplace " + BLOCKS + " false");
		// Stone is excluded twice but listed once; only the Cobblestone reply is checked here.
		assertHas(run("hold minecraft:cobblestone", "/cttcm exclude " + BLOCKS, "hold minecraft:stone", "/cttcm exclude " + BLOCKS, "/cttcm exclude " + BLOCKS), "Excluded Cobblestone from " + BLOCKS);
		// Filtering Stone and Cobblestone leaves Oak Log and Birch Log, and the group has no
		// entries to add.
		assertEquals("Tab Building Blocks (icon Stone): Oak Log, Birch Log", tab("Building Blocks"));
		assertHas(run("/cttcm listexclusions " + BLOCKS), "[0] minecraft:cobblestone", "[1] minecraft:stone");
		assertFalse(run("/cttcm listexclusions " + BLOCKS).contains("[2]"), "an id is excluded once");
		// With two exclusions the valid indices are 0 and 1.
		assertHas(run("/cttcm unexclude " + BLOCKS + " 2"), "Index 2 out of bounds");
		assertHas(run("/cttcm unexclude " + BLOCKS + " 0"), "Unexcluded minecraft:cobblestone from " + BLOCKS);
		assertEquals("Tab Building Blocks (icon Stone): Cobblestone, Oak Log, Birch Log", tab("Building Blocks"));
	}

	@Test
	void missingItemsListsEnabledItemsInNoTab() throws Exception {
		// The empty replace tab takes Building Blocks' stacks out of the menu. Stone and
		// Cobblestone are then in no other tab, so they count among the five.
		run("/cttcm create " + BLOCKS);
		String out = run("/cttcm missingitems");
		assertHas(out, "Found 5 item(s) not in any creative tab", " - minecraft:debug_stick", " - minecraft:stone");
		assertFalse(out.contains("minecraft:bundle"), "a disabled item is not reported");
		// The same list is written to missing_from_creative.txt beside the itemgroups folder,
		// headed by a count line.
		assertHas(Files.readString(itemGroups().resolveSibling("missing_from_creative.txt")), "# Count: 5", "minecraft:cobblestone");
	}

	@Test
	void undoRestoresNewestFirstUpToTwentySteps() throws Exception {
		// Drains any undo history first, stopping at the first Nothing to undo or after 21 tries.
		for (int i = 0; i <= 20 && !run("/cttcm undo").contains("Nothing to undo."); i++) { }
		run("/cttcm create " + BLOCKS);
		// The create plus 21 renames make 22 changes. One undo gives Name 19 and nineteen more
		// reach Name 0, after which history is empty, so twenty steps are kept.
		for (int i = 0; i < 21; i++) run("/cttcm setname " + BLOCKS + " Name " + i);
		assertHas(run("/cttcm undo"), "Undid change for tab " + BLOCKS);
		assertHas(file(BLOCKS), "Name 19");
		for (int i = 0; i < 19; i++) run("/cttcm undo");
		assertHas(file(BLOCKS), "Name 0", "\"name\"");
		assertHas(run("/cttcm undo"), "Nothing to undo.");
		// Undo also brings back a file deleted by remove, Diamond entry included.
		run("hold minecraft:diamond", "/cttcm additem " + BLOCKS, "/cttcm remove " + BLOCKS, "/cttcm undo");
		assertHas(file(BLOCKS), "minecraft:diamond");
		// A console undo prints nothing at all.
		assertEquals("", run("console /cttcm undo"), "the console has no undo");
	}

	@Test
	void aliasesReachTheCommandsOnlyFromLevelTwoAndSuggestTabs() {
		assertHas(run("/creativelytweakedtweakedcreativemenu hidetab minecraft:natural_blocks"), "Hid creative tab minecraft:natural_blocks");
		List<String> feedback = new ArrayList<>();
		// A command source with level 0 whose feedback is collected in the list; all three roots
		// are unknown to it.
		class_2168 guest = new class_2168(message -> feedback.add(message.getString()), class_310.method_1551().method_1576(), null, 0);
		for (String root : List.of("tweakedcreativemenu", "cttcm", "creativelytweakedtweakedcreativemenu")) {
			class_310.method_1551().method_1576().method_3734().method_44252(guest, "/" + root + " hidetab " + BLOCKS);
		}
		assertEquals(3, feedback.stream().filter(line -> line.startsWith("Unknown or incomplete command")).count(), feedback::toString);
		run("hold minecraft:apple", "/cttcm createnew mymod:stuff Stuff");
		// Tab suggestions are filtered by the typed prefix.
		assertHas(run("suggest /cttcm additem minecraft:b"), "Suggestions: minecraft:building_blocks");
		String all = run("suggest /tweakedcreativemenu setplacement mymod:stuff after ");
		// Custom tabs come after the vanilla ones, inventory among them, in the suggestion list.
		assertTrue(all.indexOf("minecraft:inventory") < all.indexOf("mymod:stuff"), all);
	}

	@Test
	void playerCommandsFromTheConsoleAndMissingFilesGiveErrors() {
		// These commands read the player's hand or hotbar, and the console gets one shared refusal
		// for each; removeitem with no index words its refusal differently.
		for (String command : List.of("createnew mymod:x X", "additem " + BLOCKS, "addhotbar " + BLOCKS, "removehotbar " + BLOCKS, "seticon " + BLOCKS, "exclude " + BLOCKS, "itemindex " + BLOCKS)) {
			assertHas(run("console /cttcm " + command), "[Server] A player is required to run this command here");
		}
		assertHas(run("console /cttcm removeitem " + BLOCKS), "[Server] This command must be run by a player.");
		// Commands on a tab that was never created report that its config is missing.
		for (String command : List.of("listitems " + BLOCKS, "moveitem " + BLOCKS + " 0 0", "clearplacement " + BLOCKS, "listexclusions " + BLOCKS,
				"setreplace " + BLOCKS + " true", "unexclude " + BLOCKS + " 0", "removeitem " + BLOCKS + " 0")) {
			assertHas(run("/cttcm " + command), "No external config found for " + BLOCKS);
		}
	}
}
