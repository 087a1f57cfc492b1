// Stand-in for Minecraft's LootTable (class_52): fixed stacks, given in order.
package net.minecraft;

import java.util.List;
import java.util.function.Consumer;

public class class_52 {
	public static final class_52 field_948 = new class_52(List.of());
	private final List<class_1799> stacks;

	public class_52(List<class_1799> stacks) {
		this.stacks = stacks;
	}

	public void method_51882(class_8567 parameters, Consumer<class_1799> lootConsumer) {
		for (class_1799 stack : stacks) lootConsumer.accept(stack.method_7972());
	}
}
