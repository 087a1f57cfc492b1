// Stand-in for Minecraft's ItemGroups (class_7706): the vanilla tabs of the stand-in game and
// the rebuild of their stacks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers nine of the game's tabs with a few fixed items each. The game also has colored blocks,
 * functional, redstone, combat and spawn egg tabs.
 */
public class class_7706 {
	public static final class_5321<class_1761> field_40195 = method_51317("building_blocks");
	public static final class_5321<class_1761> field_40743 = method_51317("natural_blocks");
	public static final class_5321<class_1761> field_40199 = method_51317("hotbar");
	public static final class_5321<class_1761> field_40200 = method_51317("search");
	public static final class_5321<class_1761> field_41060 = method_51317("tools_and_utilities");
	public static final class_5321<class_1761> field_41061 = method_51317("food_and_drinks");
	public static final class_5321<class_1761> field_41062 = method_51317("ingredients");
	public static final class_5321<class_1761> field_41063 = method_51317("op_blocks");
	public static final class_5321<class_1761> field_40206 = method_51317("inventory");
	private static class_1761.class_8128 field_42466;

	private static class_5321<class_1761> method_51317(String id) {
		return class_5321.method_29179(class_7924.field_44688, class_2960.method_60654(id));
	}

	private static void register(class_2378<class_1761> registry, class_5321<class_1761> key, class_1761.class_7916 type, String name, String icon, class_1761.class_7914 collector) {
		// Names are literal text and every tab gets the same position, while the game gives each
		// tab a translatable name and its own row and column.
		class_2378.method_10230(registry, key.method_29177(), new class_1761(class_1761.class_7915.field_41049, 0, type, class_2561.method_43470(name), () -> class_1802.get(icon).method_7854(), collector));
	}

	private static class_1761.class_7914 items(String... ids) {
		return (context, entries) -> {
			for (String id : ids) entries.method_45421(class_1802.get(id));
		};
	}

	public static class_1761 method_51315(class_2378<class_1761> registry) {
		class_1761.class_7916 category = class_1761.class_7916.field_41052;
		register(registry, field_40195, category, "Building Blocks", "stone", items("stone", "cobblestone", "oak_log", "birch_log"));
		register(registry, field_40743, category, "Natural Blocks", "oak_log", items("oak_log", "birch_log", "apple"));
		register(registry, field_40199, class_1761.class_7916.field_41054, "Saved Hotbars", "bread", (context, entries) -> { });
		register(registry, field_40200, class_1761.class_7916.field_41055, "Search Items", "diamond", (context, entries) -> {
			for (class_1761 group : method_47341()) if (group.method_47312() == category) entries.method_45423(group.method_47313());
		});
		register(registry, field_41060, category, "Tools & Utilities", "diamond_sword", items("diamond_sword", "bundle"));
		register(registry, field_41061, category, "Food & Drinks", "apple", items("apple", "bread"));
		register(registry, field_41062, category, "Ingredients", "iron_ingot", items("diamond", "iron_ingot"));
		register(registry, field_41063, category, "Operator Utilities", "command_block", (context, entries) -> {
			if (context.comp_1252()) items("command_block", "barrier").accept(context, entries);
		});
		register(registry, field_40206, class_1761.class_7916.field_41053, "Survival Inventory", "diamond", (context, entries) -> { });
		return registry.method_31140(field_40195);
	}

	public static List<class_1761> method_47341() {
		List<class_1761> groups = new ArrayList<>();
		class_7923.field_44687.forEach(groups::add);
		return groups;
	}

	public static List<class_1761> method_47335() {
		return method_47341().stream().filter(class_1761::method_47311).toList();
	}

	/** Rebuilds every tab; categories first, since the search tab collects theirs. */
	private static void method_47337(class_1761.class_8128 displayContext) {
		for (class_1761 group : method_47341()) if (group.method_47312() == class_1761.class_7916.field_41052) group.method_47306(displayContext);
		for (class_1761 group : method_47341()) if (group.method_47312() != class_1761.class_7916.field_41052) group.method_47306(displayContext);
	}

	public static boolean method_47330(class_7699 enabledFeatures, boolean operatorEnabled, class_7225.class_7874 lookup) {
		class_1761.class_8128 context = new class_1761.class_8128(enabledFeatures, operatorEnabled, lookup);
		if (context.equals(field_42466)) return false;
		field_42466 = context;
		method_47337(context);
		return true;
	}
}
