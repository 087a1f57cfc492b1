package me.valmenia.tweakedcreativemenu.util;

import net.minecraft.class_2960;

// Implement this interface on a custom item group
// to let it keep its own identifier
public interface DummyItemGroup {
	/**
	 * ItemGroupUtil.getGroupIdentifier uses this before any registry lookup.
	 */
	class_2960 getIdentifier();
}
