// Stand-in for Minecraft's SimpleRegistry (class_2370): ids and values in the order registered,
// and the tags bound to them.
package net.minecraft;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_2370<T> implements class_7922<T> {
	private final Map<class_2960, T> values = new LinkedHashMap<>();
	private final Map<class_2960, List<T>> tags = new LinkedHashMap<>();

	void add(class_2960 id, T value) {
		// A repeated id replaces the old value here; Minecraft's registry rejects duplicate keys.
		values.put(id, value);
	}

	void bindTag(class_2960 tag, List<T> members) {
		tags.put(tag, members);
	}

	boolean isIn(T value, class_6862<?> tag) {
		return tags.getOrDefault(tag.comp_327(), List.of()).contains(value);
	}

	@Override
	public class_2960 method_10221(T value) {
		for (Map.Entry<class_2960, T> entry : values.entrySet()) if (entry.getValue() == value) return entry.getKey();
		return null;
	}

	@Override
	public T method_10223(class_2960 id) {
		return id == null ? null : values.get(id);
	}

	@Override
	public Set<class_2960> method_10235() {
		return Collections.unmodifiableSet(values.keySet());
	}

	@Override
	public T method_31140(class_5321<T> key) {
		T value = values.get(key.method_29177());
		if (value == null) throw new IllegalStateException("Missing key in registry: " + key.method_29177());
		return value;
	}

	@Override
	public Iterator<T> iterator() {
		return List.copyOf(values.values()).iterator();
	}
}
