// Stand-in for Minecraft's RegistryOps (class_6903): DynamicOps that also carry the registries.
package net.minecraft;

import java.util.stream.Stream;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/**
 * Only forwards to the wrapped ops. The game's RegistryOps also lets codecs look up registry
 * entries and owners, which this stub gives no way to do.
 */
public class class_6903<T> implements DynamicOps<T> {
	private final DynamicOps<T> delegate;
	private final class_7225.class_7874 registries;

	class_6903(DynamicOps<T> delegate, class_7225.class_7874 registries) {
		this.delegate = delegate;
		this.registries = registries;
	}

	@Override public T empty() { return delegate.empty(); }
	@Override public T emptyMap() { return delegate.emptyMap(); }
	@Override public T createString(String value) { return delegate.createString(value); }
	@Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
	@Override public T createInt(int value) { return delegate.createInt(value); }
	@Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
	@Override public T createBoolean(boolean value) { return delegate.createBoolean(value); }
	@Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
	@Override public T createList(Stream<T> input) { return delegate.createList(input); }
	@Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
	@Override public DataResult<T> get(T input, String key) { return delegate.get(input, key); }
	@Override public T set(T input, String key, T value) { return delegate.set(input, key, value); }
}
