/*
 * Sends the item stacks belonging to a data group, keyed by the group's identifier; the codec
 * writes the identifier and then the list, and decodes in that order.
 */
package me.valmenia.tweakedcreativemenu.networking.payload;

import java.util.List;

import me.valmenia.tweakedcreativemenu.networking.TweakedCreativeMenuPayloads;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SyncDataGroupEntriesPayload(class_2960 id, List<class_1799> stackList) implements class_8710 {
	public static final class_8710.class_9154<SyncDataGroupEntriesPayload> ID = new class_8710.class_9154<>(TweakedCreativeMenuPayloads.SYNC_DATAGROUP_ENTRIES_ID);
	/**
	 * The list is encoded as a whole by class_1799.field_48350 rather than stack by stack here, so
	 * list handling is decided by that codec.
	 */
	public static final class_9139<class_9129, SyncDataGroupEntriesPayload> CODEC = class_9139.method_56435(class_2960.field_48267, SyncDataGroupEntriesPayload::id,
			class_1799.field_48350, SyncDataGroupEntriesPayload::stackList, SyncDataGroupEntriesPayload::new);
	
	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
