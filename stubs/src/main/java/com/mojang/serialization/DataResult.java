// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Errors hold no partial value in this stub, so resultOrPartial gives empty on any error, where
 * DataFixerUpper can return a partial result.
 */
public final class DataResult<R> {
	private final R value;
	private final String error;

	private DataResult(R value, String error) {
		this.value = value;
		this.error = error;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message.get());
	}

	public Optional<R> result() {
		return error == null ? Optional.ofNullable(value) : Optional.empty();
	}

	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (error != null) onError.accept(error);
		return result();
	}

	public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
		return error == null ? success(function.apply(value)) : new DataResult<>(null, error);
	}

	public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
		return error == null ? function.apply(value) : new DataResult<>(null, error);
	}

	public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
		if (error != null) throw exception.apply(error);
		return value;
	}
}
