// Stand-in for DataFixerUpper's DynamicOps: how a codec reads and builds one data format.
package com.mojang.serialization;

import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	T emptyMap();

	T createString(String value);

	DataResult<String> getStringValue(T input);

	T createInt(int value);

	DataResult<Number> getNumberValue(T input);

	T createBoolean(boolean value);

	DataResult<Boolean> getBooleanValue(T input);

	T createList(Stream<T> input);

	DataResult<Stream<T>> getStream(T input);

	DataResult<T> get(T input, String key);

	T set(T input, String key, T value);
}
