/*
 * Checks the whole path: a command puts a vanilla tab under management and the held item is added
 * to it. The creative listing then shows the item, the tab file stores its id, and after a rejoin,
 * which rebuilds the client from the server's sync, the tab still shows the same stack.
 */
package me.valmenia.tweakedcreativemenu;

import static me.valmenia.tweakedcreativemenu.StandInGame.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StartTest {
	@BeforeEach
	void setUp() throws Exception {
		reset();
	}

	@Test
	void aTabEditedInTheGameKeepsItsItemAfterRejoin() throws Exception {
		String out = run("/tweakedcreativemenu create minecraft:building_blocks", "hold minecraft:diamond", "/cttcm additem minecraft:building_blocks");
		assertTrue(out.contains("Enabled external management for minecraft:building_blocks"), out);
		assertTrue(out.contains("Added Diamond to minecraft:building_blocks"), out);
		assertEquals("Tab Building Blocks (icon Stone): Diamond", tab("Building Blocks"));
		assertTrue(file("minecraft:building_blocks").contains("\"id\": \"minecraft:diamond\""));
		run("rejoin");
		assertEquals("Tab Building Blocks (icon Stone): Diamond", tab("Building Blocks"));
	}
}
