package me.valmenia.tweakedcreativemenu.mixin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.valmenia.tweakedcreativemenu.data.DataItemGroup;
import me.valmenia.tweakedcreativemenu.data.DataItemGroupManager;
import me.valmenia.tweakedcreativemenu.util.DummyItemGroup;
import me.valmenia.tweakedcreativemenu.util.ItemGroupUtil;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies the group data stored for an item group's id to its stacks, name and icon.
 */
@Mixin(class_1761.class)
public abstract class ItemGroupMixin {
	@Shadow
	private Collection<class_1799> field_40859;

	private DataItemGroup tweakedcreativemenu$data() {
		return DataItemGroupManager.groupData.get(ItemGroupUtil.getGroupIdentifier((class_1761) (Object) this));
	}

	/**
	 * A custom tab is in no registry, which the vanilla rebuild refuses: it gets the group's
	 * stacks alone, by the same rules.
	 */
	@Inject(method = "method_47306", at = @At("HEAD"), cancellable = true)
	private void tweakedcreativemenu$updateCustomGroup(class_1761.class_8128 displayContext, CallbackInfo ci) {
		if (!((Object) this instanceof DummyItemGroup)) return;
		field_40859 = new ArrayList<>();
		tweakedcreativemenu$applyGroupData(displayContext, ci);
		ci.cancel();
	}

	/**
	 * remove gives nothing, replace the group's items alone; otherwise the tab's own stacks less
	 * the excluded item ids, then the group's items.
	 */
	@Inject(method = "method_47306", at = @At("TAIL"))
	private void tweakedcreativemenu$applyGroupData(class_1761.class_8128 displayContext, CallbackInfo ci) {
		DataItemGroup data = tweakedcreativemenu$data();
		if (data == null) return;
		List<class_1799> stacks = new ArrayList<>();
		if (!data.remove()) {
			if (!data.replace()) {
				for (class_1799 stack : field_40859) {
					if (!data.exclusions.contains(class_7923.field_41178.method_10221(stack.method_7909()))) stacks.add(stack);
				}
			}
			stacks.addAll(data.items());
		}
		field_40859 = stacks;
	}

	@Inject(method = "method_7737", at = @At("HEAD"), cancellable = true)
	private void tweakedcreativemenu$getDisplayName(CallbackInfoReturnable<class_2561> cir) {
		DataItemGroup data = tweakedcreativemenu$data();
		if (data != null && data.name() != null) cir.setReturnValue(class_2561.method_43470(data.name()));
	}

	@Inject(method = "method_7747", at = @At("HEAD"), cancellable = true)
	private void tweakedcreativemenu$getIcon(CallbackInfoReturnable<class_1799> cir) {
		DataItemGroup data = tweakedcreativemenu$data();
		if (data != null && data.icon() != null) cir.setReturnValue(data.icon());
	}
}
