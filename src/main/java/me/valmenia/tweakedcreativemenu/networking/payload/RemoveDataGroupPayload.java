/*
 * Carries one identifier naming a data group to remove; unlike the other payloads, its type ID is
 * built in place from a namespace and path.
 */
package me.valmenia.tweakedcreativemenu.networking.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RemoveDataGroupPayload(class_2960 id) implements class_8710 {
	public static final class_8710.class_9154<RemoveDataGroupPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("tweaked_creative_menu", "remove_datagroup"));
	/**
	 * The wire format is just the identifier, decoded straight into the record's single-field
	 * constructor.
	 */
	public static final class_9139<class_9129, RemoveDataGroupPayload> CODEC = class_9139.method_56434(class_2960.field_48267, RemoveDataGroupPayload::id, RemoveDataGroupPayload::new);
	
	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
