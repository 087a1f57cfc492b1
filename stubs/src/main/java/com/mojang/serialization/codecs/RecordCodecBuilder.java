// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec of a map, one field a builder.
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.util.Function8;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
		return builder.apply(new Instance<>()).codec.codec();
	}

	private static <O, F, T> DataResult<T> encodeField(RecordCodecBuilder<O, F> field, O input, DynamicOps<T> ops, T prefix) {
		return field.codec.encode(field.getter.apply(input), ops, prefix);
	}

	private static <O> RecordCodecBuilder<O, O> combine(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
		return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
			@Override
			public <T> DataResult<O> decode(DynamicOps<T> ops, T input) {
				Object[] values = new Object[fields.size()];
				for (int i = 0; i < values.length; i++) {
					DataResult<?> field = fields.get(i).codec.decode(ops, input);
					if (field.result().isEmpty()) return field.flatMap(value -> DataResult.success(null));
					values[i] = field.result().get();
				}
				return DataResult.success(constructor.apply(values));
			}

			@Override
			public <T> DataResult<T> encode(O input, DynamicOps<T> ops, T prefix) {
				DataResult<T> result = DataResult.success(prefix);
				for (RecordCodecBuilder<O, ?> field : fields) {
					result = result.flatMap(map -> encodeField(field, input, ops, map));
				}
				return result;
			}
		});
	}

	public static final class Instance<O> {
		public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
			return new P2<>(List.of(f1, f2));
		}

		public <T1, T2, T3, T4, T5, T6, T7, T8> P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
				RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
				RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8) {
			return new P8<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8));
		}
	}

	@SuppressWarnings("unchecked")
	public record P2<O, T1, T2>(List<RecordCodecBuilder<O, ?>> fields) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
			return combine(fields, v -> function.apply((T1) v[0], (T2) v[1]));
		}
	}

	@SuppressWarnings("unchecked")
	public record P8<O, T1, T2, T3, T4, T5, T6, T7, T8>(List<RecordCodecBuilder<O, ?>> fields) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, O> function) {
			return combine(fields, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7]));
		}
	}
}
