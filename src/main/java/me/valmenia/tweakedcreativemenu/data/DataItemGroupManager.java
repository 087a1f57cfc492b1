package me.valmenia.tweakedcreativemenu.data;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * The managed groups by id. The map keeps insertion order, which is the order ItemGroupUtil
 * applies them in.
 */
public class DataItemGroupManager {
	public static final Map<class_2960, DataItemGroup> groupData = new LinkedHashMap<>();

	public static void clear() {
		groupData.clear();
	}

	/**
	 * The groups whose id the item group registry lacks: the mod's own tabs.
	 */
	public static Map<class_2960, DataItemGroup> getCustomGroups() {
		Map<class_2960, DataItemGroup> custom = new LinkedHashMap<>();
		groupData.forEach((id, group) -> {
			if (class_7923.field_44687.method_10223(id) == null) custom.put(id, group);
		});
		return custom;
	}
}
