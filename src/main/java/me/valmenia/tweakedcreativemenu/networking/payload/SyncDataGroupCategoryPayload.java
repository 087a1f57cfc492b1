/*
 * Pairs a group identifier with its DataItemGroup so both travel in one payload; decoding reads
 * the identifier, then the group, before calling the record constructor.
 */
package me.valmenia.tweakedcreativemenu.networking.payload;

import me.valmenia.tweakedcreativemenu.data.DataItemGroup;
import me.valmenia.tweakedcreativemenu.networking.TweakedCreativeMenuPayloads;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SyncDataGroupCategoryPayload(class_2960 id, DataItemGroup group) implements class_8710 {
	public static final class_8710.class_9154<SyncDataGroupCategoryPayload> ID = new class_8710.class_9154<>(TweakedCreativeMenuPayloads.SYNC_DATAGROUP_CATEGORY_ID);
	/**
	 * The group's bytes come from DataItemGroup.PACKET_CODEC, so any change to that codec changes
	 * this payload's wire format too.
	 */
	public static final class_9139<class_9129, SyncDataGroupCategoryPayload> CODEC = class_9139.method_56435(class_2960.field_48267, SyncDataGroupCategoryPayload::id,
			DataItemGroup.PACKET_CODEC, SyncDataGroupCategoryPayload::group, SyncDataGroupCategoryPayload::new);
	
	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
