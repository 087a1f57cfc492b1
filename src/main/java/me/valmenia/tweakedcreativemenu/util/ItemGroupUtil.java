/*
 * Applies each DataItemGroupManager.groupData entry to a copy of the given groups: removing,
 * repositioning next to a target, or appending, matching groups by getGroupIdentifier.
 */
package me.valmenia.tweakedcreativemenu.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.valmenia.tweakedcreativemenu.client.CreativeMenuConstants;
import me.valmenia.tweakedcreativemenu.data.DataItemGroup;
import me.valmenia.tweakedcreativemenu.data.DataItemGroupManager;

import net.minecraft.class_1761;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ItemGroupUtil {
	public static class_2960 getGroupIdentifier(class_1761 group) {
		if (group instanceof DummyItemGroup dummyGroup) return dummyGroup.getIdentifier();
		return class_7923.field_44687.method_10221(group);
	}
	
	public static List<class_1761> addCustomItemGroups(List<class_1761> original) {
		List<class_1761> groups = new ArrayList<>(original);
		for (Map.Entry<class_2960, DataItemGroup> data : DataItemGroupManager.groupData.entrySet()) {
			DataItemGroup dataGroup = data.getValue();
			if (dataGroup.remove) {
				// Matches on dataGroup.id rather than the map key and removes every group with
				// that identifier.
				groups.removeIf(g -> getGroupIdentifier(g).equals(dataGroup.id));
				continue;
			}
			class_1761 group;
			// A registry hit repositions the existing group; otherwise the entry's dummy group is
			// used.
			boolean vanilla = class_7923.field_44687.method_10223(data.getKey()) != null;
			if (vanilla) {
				group = class_7923.field_44687.method_10223(data.getKey());
			} else {
				group = (class_1761) dataGroup.getDummyItemGroup();
			}
			if (dataGroup.insertion != null) {
				// With no target found, or method_47310 false, control falls through to the append
				// step.
				class_1761 target = groups.stream().filter(g -> getGroupIdentifier(g).equals(dataGroup.insertion.target())).findFirst().orElse(null);
				if (target != null && group.method_47310()) {
					int index = groups.indexOf(target);
					DataItemGroup.Insertion.Order order = dataGroup.insertion.order();
					if (vanilla) {
						// removing the group first shifts the target down by one
						// when the group came before it
						if (groups.indexOf(group) < index) index--;
						groups.remove(group);
					}
					// Example: target at index 3 inserts at 3 for BEFORE, 4 for AFTER.
					if (order == DataItemGroup.Insertion.Order.AFTER) index++;
					groups.add(index, group);
					continue;
				}
			}
			if (!groups.contains(group) && group.method_47310()) groups.add(group);	
		}
		// Groups failing method_47310 are dropped unless listed in
		// CreativeMenuConstants.COMMON_GROUPS; toList returns an unmodifiable list.
		return groups.stream().filter(g -> CreativeMenuConstants.COMMON_GROUPS.contains(g) || g.method_47310()).toList();
	}
}
