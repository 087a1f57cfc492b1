// Stand-in for Minecraft's RegistryKey (class_5321): a registry's id and a value's id in it.
package net.minecraft;

import com.mojang.serialization.Codec;

/**
 * Keys are compared by value here, while the game interns keys so equal ones are one object.
 */
public record class_5321<T>(class_2960 registry, class_2960 method_29177) {
	private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

	public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
		return new class_5321<>(registry.method_29177(), value);
	}

	public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
		return new class_5321<>(ROOT, registry);
	}

	public static <T> Codec<class_5321<T>> method_39154(class_5321<? extends class_2378<T>> registry) {
		return class_2960.field_25139.xmap(id -> method_29179(registry, id), class_5321::method_29177);
	}
}
