/*
 * Identifiers in the tweaked_creative_menu namespace for the clear, sync category and sync entries
 * channels, one constant per channel name.
 */
package me.valmenia.tweakedcreativemenu.networking;

import net.minecraft.class_2960;

public class TweakedCreativeMenuPayloads {
	public static final class_2960 CLEAR_DATAGROUP_MANAGER_ID = class_2960.method_60655("tweaked_creative_menu", "clear_datagroup_manager");
	public static final class_2960 SYNC_DATAGROUP_CATEGORY_ID = class_2960.method_60655("tweaked_creative_menu", "sync_datagroup_category");
	public static final class_2960 SYNC_DATAGROUP_ENTRIES_ID = class_2960.method_60655("tweaked_creative_menu", "sync_datagroup_entries");
}
