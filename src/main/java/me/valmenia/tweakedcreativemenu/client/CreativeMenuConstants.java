package me.valmenia.tweakedcreativemenu.client;

import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class CreativeMenuConstants {
	/**
	 * Search, hotbar and inventory: ItemGroupUtil keeps these even when they have no stacks.
	 */
	public static final List<class_1761> COMMON_GROUPS = List.of(
			class_7923.field_44687.method_31140(class_7706.field_40200),
			class_7923.field_44687.method_31140(class_7706.field_40199),
			class_7923.field_44687.method_31140(class_7706.field_40206));
}
