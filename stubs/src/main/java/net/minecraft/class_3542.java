// Stand-in for Minecraft's StringIdentifiable (class_3542): an enum written as its name.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/**
 * Enum codec that matches constants by their method_15434 name only; unlike Minecraft's, which
 * uses ordinals under compressed ops, this stub never does.
 */
public interface class_3542 {
	String method_15434();

	static <E extends Enum<E> & class_3542> class_7292<E> method_28140(Supplier<E[]> values) {
		return new class_7292<>(values.get());
	}

	class class_7292<E extends Enum<E> & class_3542> implements Codec<E> {
		private final E[] values;

		class_7292(E[] values) {
			this.values = values;
		}

		@Override
		public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input).flatMap(name -> {
				for (E value : values) if (value.method_15434().equals(name)) return DataResult.success(Pair.of(value, input));
				return DataResult.error(() -> "Unknown element name: " + name);
			});
		}

		@Override
		public <T> DataResult<T> encode(E value, DynamicOps<T> ops, T prefix) {
			return DataResult.success(ops.createString(value.method_15434()));
		}
	}
}
