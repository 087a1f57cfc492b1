// Stand-in for Minecraft's Items (class_1802): the stand-in game's dozen items, registered in order.
package net.minecraft;

import java.util.List;

public class class_1802 {
	public static final class_1792 field_8162 = register("air");
	public static final class_1792 field_8077 = register("barrier");

	static {
		// Tags are bound in code here; Minecraft loads item tags from data packs.
		class_7699 vanilla = class_7699.of("vanilla");
		for (String id : List.of("stone", "cobblestone", "oak_log", "birch_log", "apple", "bread", "diamond", "iron_ingot", "diamond_sword", "command_block", "debug_stick")) {
			class_2378.method_10230(class_7923.field_41178, class_2960.method_60654(id), new class_1792(vanilla));
		}
		// Off unless the world turns the bundle feature on.
		class_2378.method_10230(class_7923.field_41178, class_2960.method_60654("bundle"), new class_1792(class_7699.of("vanilla", "bundle")));
		((class_2370<class_1792>) class_7923.field_41178).bindTag(class_2960.method_60654("logs"), List.of(get("oak_log"), get("birch_log")));
	}

	private static class_1792 register(String id) {
		return class_2378.method_10230(class_7923.field_41178, class_2960.method_60654(id), new class_1792(class_7699.of("vanilla")));
	}

	static class_1792 get(String id) {
		return class_7923.field_41178.method_10223(class_2960.method_60654(id));
	}
}
