/*
 * Each handler queues its work with client.execute, so the shared group map changes only on the
 * client thread, and then refreshes the menu. A group's stacks come in a separate payload after
 * its category payload, and stacks for an id not in the map are dropped.
 */
package me.valmenia.tweakedcreativemenu.networking;

import me.valmenia.tweakedcreativemenu.data.DataItemGroup;
import me.valmenia.tweakedcreativemenu.data.DataItemGroupManager;
import me.valmenia.tweakedcreativemenu.mixin.client.ItemGroupsAccessor;
import me.valmenia.tweakedcreativemenu.networking.payload.ClearDataGroupManagerPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.RemoveDataGroupPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.SyncDataGroupCategoryPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.SyncDataGroupEntriesPayload;

import net.minecraft.class_1761;
import net.minecraft.class_310;

/**
 * Client side of the four payloads. Each change runs on the client thread and then rebuilds the
 * tabs' stacks, so the creative menu shows it.
 */
public class S2CPayloadHandlers {
	public static void onClearDataGroupManager(ClearDataGroupManagerPayload payload, class_310 client) {
		client.execute(() -> {
			DataItemGroupManager.clear();
			updateItemGroups(client);
		});
	}

	public static void onRemoveDataGroup(RemoveDataGroupPayload payload, class_310 client) {
		client.execute(() -> {
			DataItemGroupManager.groupData.remove(payload.id());
			updateItemGroups(client);
		});
	}

	public static void onSyncDataGroupCategory(SyncDataGroupCategoryPayload payload, class_310 client) {
		client.execute(() -> {
			// put replaces any earlier group for the id. The decoded group's stacks start empty
			// until its entries payload arrives.
			DataItemGroupManager.groupData.put(payload.id(), payload.group());
			updateItemGroups(client);
		});
	}

	public static void onSyncDataGroupEntries(SyncDataGroupEntriesPayload payload, class_310 client) {
		client.execute(() -> {
			DataItemGroup group = DataItemGroupManager.groupData.get(payload.id());
			if (group == null) return;
			group.setItems(payload.stackList());
			updateItemGroups(client);
		});
	}

	/**
	 * Rebuilds the vanilla tabs and the custom ones; nothing to rebuild outside a world.
	 */
	private static void updateItemGroups(class_310 client) {
		// With no world or player there is no display context, so a payload received then only
		// changes the map.
		if (client.field_1687 == null || client.field_1724 == null) return;
		class_1761.class_8128 displayContext = new class_1761.class_8128(client.field_1687.method_45162(), client.field_1724.method_7338(), client.field_1687.method_30349());
		ItemGroupsAccessor.invokeUpdateEntries(displayContext);
		// Custom tabs are rebuilt one by one because the vanilla rebuild covers only registered
		// groups.
		for (DataItemGroup group : DataItemGroupManager.getCustomGroups().values()) {
			((class_1761) group.getDummyItemGroup()).method_47306(displayContext);
		}
	}
}
