// Stand-in for Minecraft's Bootstrap (class_2966): fills the static registries once.
package net.minecraft;

public class class_2966 {
	private static boolean initialized;

	public static void method_12851() {
		if (initialized) return;
		initialized = true;
		class_1802.field_8162.method_8389();
		class_7706.method_51315(class_7923.field_44687);
	}
}
