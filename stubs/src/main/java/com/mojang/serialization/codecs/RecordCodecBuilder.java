// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec of a map, one field a builder.
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
		return ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).codec.codec();
	}

	private static <O, F, T> DataResult<T> encodeField(RecordCodecBuilder<O, F> field, O input, DynamicOps<T> ops, T prefix) {
		return field.codec.encode(field.getter.apply(input), ops, prefix);
	}

	/** The whole record: decodes every field, then builds the value from them. */
	@SuppressWarnings("unchecked")
	public static <O> RecordCodecBuilder<O, O> combine(List<? extends App<?, ?>> boxes, Function<Object[], O> constructor) {
		List<RecordCodecBuilder<O, ?>> fields = boxes.stream().<RecordCodecBuilder<O, ?>>map(box -> (RecordCodecBuilder<O, ?>) box).toList();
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

	public static final class Mu<O> implements K1 {
	}

	public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
		/**
		 * Only groups of two and eight fields exist in this stub, while DataFixerUpper's Instance
		 * groups one to sixteen.
		 */
		public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) {
			return new Products.P2<>(t1, t2);
		}

		public <T1, T2, T3, T4, T5, T6, T7, T8> Products.P8<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8> group(App<RecordCodecBuilder.Mu<O>, T1> t1,
				App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5,
				App<RecordCodecBuilder.Mu<O>, T6> t6, App<RecordCodecBuilder.Mu<O>, T7> t7, App<RecordCodecBuilder.Mu<O>, T8> t8) {
			return new Products.P8<>(t1, t2, t3, t4, t5, t6, t7, t8);
		}

		public static final class Mu<O> implements Applicative.Mu {
		}
	}
}
