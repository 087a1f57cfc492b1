// Stand-in for Minecraft's ToggleableFeature (class_7695).
package net.minecraft;

public interface class_7695 {
	class_7699 method_45322();

	default boolean method_45382(class_7699 enabledFeatures) {
		return method_45322().method_45400(enabledFeatures);
	}
}
