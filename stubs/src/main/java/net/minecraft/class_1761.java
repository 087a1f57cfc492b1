// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab, its name, icon and the stacks
// its collector gives. Its constructor is package-private in the game; the mod's
// tweaked_creative_menu.accesswidener opens it.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Supplier;

public class class_1761 {
	private final class_2561 field_26391;
	private final class_7916 field_41034;
	private final Supplier<class_1799> field_41036;
	private final class_7914 field_41037;
	private Collection<class_1799> field_40859 = new ArrayList<>();

	/**
	 * Row and column are dropped here; Minecraft keeps them to place the tab.
	 */
	public class_1761(class_7915 row, int column, class_7916 type, class_2561 displayName, Supplier<class_1799> iconSupplier, class_7914 entryCollector) {
		this.field_41034 = type;
		this.field_26391 = displayName;
		this.field_41036 = iconSupplier;
		this.field_41037 = entryCollector;
	}

	public class_2561 method_7737() {
		return field_26391;
	}

	public class_1799 method_7747() {
		// The supplier runs on every call here; Minecraft calls it once and caches the icon.
		return field_41036.get();
	}

	public class_7916 method_47312() {
		return field_41034;
	}

	public Collection<class_1799> method_47313() {
		return field_40859;
	}

	public boolean method_47310() {
		return !field_40859.isEmpty();
	}

	public boolean method_47311() {
		return field_41034 != class_7916.field_41052 || method_47310();
	}

	public void method_47306(class_8128 displayContext) {
		if (class_7923.field_44687.method_10221(this) == null) throw new IllegalStateException("Unregistered creative tab: " + this);
		Collection<class_1799> stacks = new ArrayList<>();
		field_41037.accept(displayContext, stack -> {
			if (stack.method_7909().method_45382(displayContext.comp_1251())) stacks.add(stack);
		});
		field_40859 = stacks;
	}

	public enum class_7915 { field_41049 }

	public enum class_7916 { field_41052, field_41053, field_41054, field_41055 }

	@FunctionalInterface
	public interface class_7914 {
		void accept(class_8128 displayContext, class_7704 entries);
	}

	@FunctionalInterface
	public interface class_7704 {
		void method_45420(class_1799 stack);

		default void method_45421(class_1935 item) {
			method_45420(new class_1799(item, 1));
		}

		default void method_45423(Collection<class_1799> stacks) {
			stacks.forEach(this::method_45420);
		}
	}

	public record class_8128(class_7699 comp_1251, boolean comp_1252, class_7225.class_7874 comp_1253) { }
}
