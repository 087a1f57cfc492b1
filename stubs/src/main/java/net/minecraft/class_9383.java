// Stand-in for Minecraft's ReloadableRegistries (class_9383): the stand-in game's one loot table.
package net.minecraft;

import java.util.List;
import java.util.Map;

/**
 * Holds one fixed table, while the game loads every table from data packs.
 */
public class class_9383 {
	public static class class_9385 {
		private final Map<class_2960, class_52> lootTables;

		public class_9385(class_5455.class_6890 registries) {
			this.lootTables = Map.of(class_2960.method_60654("chests/village/village_plains_house"),
					new class_52(List.of(new class_1799(class_1802.get("bread"), 3), new class_1799(class_1802.get("apple"), 2))));
		}

		public class_52 method_58295(class_5321<class_52> key) {
			return lootTables.getOrDefault(key.method_29177(), class_52.field_948);
		}
	}
}
