// Stand-in for DataFixerUpper's Codec: decodes and encodes a value through any DynamicOps.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import com.mojang.datafixers.util.Pair;

public interface Codec<A> {
	Codec<String> STRING = new Codec<>() {
		@Override
		public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
			// The pair's second part is the input itself, where DataFixerUpper's primitive codecs
			// put ops.empty() there; INT and BOOL below do the same.
			return ops.getStringValue(input).map(value -> Pair.of(value, input));
		}

		@Override
		public <T> DataResult<T> encode(String value, DynamicOps<T> ops, T prefix) {
			// The prefix is ignored here and in INT and BOOL, where DataFixerUpper merges the
			// value into the prefix and fails if the prefix is not empty.
			return DataResult.success(ops.createString(value));
		}
	};
	Codec<Integer> INT = new Codec<>() {
		@Override
		public <T> DataResult<Pair<Integer, T>> decode(DynamicOps<T> ops, T input) {
			return ops.getNumberValue(input).map(value -> Pair.of(value.intValue(), input));
		}

		@Override
		public <T> DataResult<T> encode(Integer value, DynamicOps<T> ops, T prefix) {
			return DataResult.success(ops.createInt(value));
		}
	};
	Codec<Boolean> BOOL = new Codec<>() {
		@Override
		public <T> DataResult<Pair<Boolean, T>> decode(DynamicOps<T> ops, T input) {
			return ops.getBooleanValue(input).map(value -> Pair.of(value, input));
		}

		@Override
		public <T> DataResult<T> encode(Boolean value, DynamicOps<T> ops, T prefix) {
			return DataResult.success(ops.createBoolean(value));
		}
	};

	<T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

	<T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
		return encode(input, ops, ops.empty());
	}

	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		return decode(ops, input).map(Pair::getFirst);
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
				return self.parse(ops, input).flatMap(value -> to.apply(value).map(result -> Pair.of(result, input)));
			}

			@Override
			public <T> DataResult<T> encode(S value, DynamicOps<T> ops, T prefix) {
				return self.encode(from.apply(value), ops, prefix);
			}
		};
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
	}

	default Codec<List<A>> listOf() {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(stream -> {
					DataResult<List<A>> result = DataResult.success(new ArrayList<>());
					for (T element : stream.toList()) {
						// After the first bad element, the rest are skipped and only its error is
						// kept, where DataFixerUpper's list codec reads on and keeps a partial
						// list.
						result = result.flatMap(list -> self.parse(ops, element).map(value -> {
							list.add(value);
							return list;
						}));
					}
					return result.map(list -> Pair.of(list, input));
				});
			}

			@Override
			public <T> DataResult<T> encode(List<A> values, DynamicOps<T> ops, T prefix) {
				DataResult<List<T>> result = DataResult.success(new ArrayList<>());
				for (A value : values) {
					result = result.flatMap(list -> self.encodeStart(ops, value).map(element -> {
						list.add(element);
						return list;
					}));
				}
				return result.map(list -> ops.createList(list.stream()));
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		return optionalFieldOf(name).comapFlatMap(
				value -> value.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name)),
				Optional::of);
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T input) {
				DataResult<T> field = ops.get(input, name);
				if (field.result().isEmpty()) return DataResult.success(Optional.empty());
				return self.parse(ops, field.result().get()).map(Optional::of);
			}

			@Override
			public <T> DataResult<T> encode(Optional<A> value, DynamicOps<T> ops, T prefix) {
				if (value.isEmpty()) return DataResult.success(prefix);
				return self.encodeStart(ops, value.get()).map(element -> ops.set(prefix, name, element));
			}
		};
	}
}
