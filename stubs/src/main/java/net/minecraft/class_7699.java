// Stand-in for Minecraft's FeatureSet (class_7699): the named feature flags a world has on.
package net.minecraft;

import java.util.Set;

public final class class_7699 {
	private final Set<String> flags;

	private class_7699(Set<String> flags) {
		this.flags = flags;
	}

	public static class_7699 of(String... flags) {
		return new class_7699(Set.of(flags));
	}

	public boolean method_45400(class_7699 features) {
		return features.flags.containsAll(flags);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_7699 other && flags.equals(other.flags);
	}

	@Override
	public int hashCode() {
		return flags.hashCode();
	}
}
