package me.valmenia.tweakedcreativemenu.mixin.client;

import net.minecraft.class_1761;
import net.minecraft.class_7706;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_7706.class)
public interface ItemGroupsAccessor {
	/**
	 * Rebuilds every item group's stacks for the given display context.
	 */
	@Invoker("method_47337")
	static void invokeUpdateEntries(class_1761.class_8128 displayContext) {
		throw new AssertionError();
	}
}
