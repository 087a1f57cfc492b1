// Stand-in for Minecraft's Registry (class_2378).
package net.minecraft;

import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
	class_2960 method_10221(T value);

	T method_10223(class_2960 id);

	Set<class_2960> method_10235();

	T method_31140(class_5321<T> key);

	static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
		((class_2370<V>) registry).add(id, entry);
		return entry;
	}
}
