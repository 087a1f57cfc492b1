/*
 * Defines a field-less payload whose type alone is the message; its ID wraps the shared
 * clear-manager identifier.
 */
package me.valmenia.tweakedcreativemenu.networking.payload;

import me.valmenia.tweakedcreativemenu.networking.TweakedCreativeMenuPayloads;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class ClearDataGroupManagerPayload implements class_8710 {
	public static final class_8710.class_9154<ClearDataGroupManagerPayload> ID = new class_8710.class_9154<>(TweakedCreativeMenuPayloads.CLEAR_DATAGROUP_MANAGER_ID);
	// Carries no data; a fresh instance is created on every decode
	public static final class_9139<class_9129, ClearDataGroupManagerPayload> CODEC = class_9139.method_56438((value, buf) -> {}, buf -> new ClearDataGroupManagerPayload());
	
	/**
	 * Returns the static ID, so every instance reports the same payload type and is matched with
	 * the empty codec above.
	 */
	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
