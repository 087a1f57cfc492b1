/*
 * Redirects each call in the creative screen that fetches the displayed groups. The screen gets
 * the getter's groups passed through ItemGroupUtil.addCustomItemGroups instead.
 */
package me.valmenia.tweakedcreativemenu.mixin.client;

import java.util.List;

import me.valmenia.tweakedcreativemenu.client.TweakedCreativeMenuClient;
import me.valmenia.tweakedcreativemenu.util.ItemGroupUtil;

import net.minecraft.class_1761;
import net.minecraft.class_481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * The creative screen shows the tabs as the group data orders them.
 */
@Mixin(class_481.class)
public abstract class CreativeInventoryScreenMixin {
	/**
	 * method = "*" matches the call in every method of the screen, so all of them see one
	 * ordering.
	 */
	@Redirect(method = "*", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7706;method_47335()Ljava/util/List;"))
	private List<class_1761> tweakedcreativemenu$getGroupsToDisplay() {
		return ItemGroupUtil.addCustomItemGroups(TweakedCreativeMenuClient.ITEM_GROUP_GETTER.get());
	}
}
