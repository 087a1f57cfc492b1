// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and components.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799((Void) null);
	/** {"id": item, "count": n (left out when 1), "components": {type: value}}; an unknown item or component fails. */
	public static final Codec<class_1799> field_24671 = new Codec<>() {
		@Override
		public <T> DataResult<Pair<class_1799, T>> decode(DynamicOps<T> ops, T input) {
			return ops.get(input, "id").flatMap(ops::getStringValue).flatMap(id -> {
				class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(id));
				if (item == null || item == class_1802.field_8162) return DataResult.error(() -> "Unknown item: " + id);
				int count = ops.get(input, "count").flatMap(ops::getNumberValue).result().map(Number::intValue).orElse(1);
				class_1799 stack = new class_1799(item, count);
				DataResult<T> components = ops.get(input, "components");
				if (components.result().isEmpty()) return DataResult.success(Pair.of(stack, input));
				// The stand-in's ops all work on JSON.
				JsonElement json = (JsonElement) components.result().get();
				for (String key : json.getAsJsonObject().keySet()) {
					class_9331<?> type = class_9334.TYPES.get(class_2960.method_12829(key));
					if (type == null) return DataResult.error(() -> "Unknown component: " + key);
					DataResult<?> value = stack.decodeComponent(type, json.getAsJsonObject().get(key));
					if (value.result().isEmpty()) return value.flatMap(v -> DataResult.error(() -> "Bad component " + key));
				}
				return DataResult.success(Pair.of(stack, input));
			});
		}

		@Override
		public <T> DataResult<T> encode(class_1799 stack, DynamicOps<T> ops, T prefix) {
			T map = ops.set(ops.emptyMap(), "id", ops.createString(class_7923.field_41178.method_10221(stack.item).toString()));
			if (stack.count != 1) map = ops.set(map, "count", ops.createInt(stack.count));
			if (stack.components.isEmpty()) return DataResult.success(map);
			T components = ops.emptyMap();
			for (Map.Entry<class_9331<?>, Object> entry : stack.components.entrySet()) {
				components = ops.set(components, entry.getKey().id().toString(), encodeComponent(entry.getKey(), entry.getValue(), ops));
			}
			return DataResult.success(ops.set(map, "components", components));
		}
	};
	/** Each stack is sent as its JSON text; an empty stack as "". */
	public static final class_9139<class_9129, List<class_1799>> field_48350 = class_9139.method_56437((buf, stacks) -> {
		// Minecraft writes stacks in binary form, not as JSON text.
		buf.method_10804(stacks.size());
		for (class_1799 stack : stacks) {
			buf.method_10814(stack.method_7960() ? "" : field_24671.encodeStart(JsonOps.INSTANCE, stack).result().orElseThrow().toString());
		}
	}, buf -> {
		List<class_1799> stacks = new ArrayList<>();
		for (int i = buf.method_10816(); i > 0; i--) {
			String json = buf.method_19772();
			stacks.add(json.isEmpty() ? field_8037 : field_24671.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow(IllegalStateException::new));
		}
		return stacks;
	});

	private final class_1792 item;
	private final int count;
	private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

	private class_1799(Void empty) {
		this.item = null;
		this.count = 0;
	}

	public class_1799(class_1935 item, int count) {
		this.item = item.method_8389();
		this.count = count;
	}

	@SuppressWarnings("unchecked")
	private static <C, T> T encodeComponent(class_9331<C> type, Object value, DynamicOps<T> ops) {
		return type.codec().encodeStart(ops, (C) value).result().orElseThrow();
	}

	private <C> DataResult<C> decodeComponent(class_9331<C> type, JsonElement json) {
		DataResult<C> value = type.codec().parse(JsonOps.INSTANCE, json);
		value.result().ifPresent(v -> components.put(type, v));
		return value;
	}

	public class_1792 method_7909() {
		return method_7960() ? class_1802.field_8162 : item;
	}

	public boolean method_7960() {
		return this == field_8037 || item == class_1802.field_8162 || count <= 0;
	}

	public int method_7947() {
		return count;
	}

	public class_2561 method_7964() {
		class_2561 customName = (class_2561) components.get(class_9334.field_49631);
		return customName != null ? customName : method_7909().method_7848();
	}

	public class_1799 method_7972() {
		if (method_7960()) return field_8037;
		class_1799 copy = new class_1799(item, count);
		copy.components.putAll(components);
		return copy;
	}

	@SuppressWarnings("unchecked")
	public <T> T method_57379(class_9331<? super T> type, T value) {
		return (T) components.put(type, value);
	}

	public boolean method_31573(class_6862<class_1792> tag) {
		return ((class_2370<class_1792>) class_7923.field_41178).isIn(method_7909(), tag);
	}

	public static boolean method_7973(class_1799 left, class_1799 right) {
		if (left.method_7960() || right.method_7960()) return left.method_7960() && right.method_7960();
		return left.item == right.item && left.count == right.count && Objects.equals(left.components, right.components);
	}
}
