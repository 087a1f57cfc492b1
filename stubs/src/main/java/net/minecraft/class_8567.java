// Stand-in for Minecraft's LootContextParameterSet (class_8567): what a loot roll reads (nothing, here).
package net.minecraft;

public class class_8567 {
	private class_8567() {
	}

	public static class class_8568 {
		public class_8568(class_3218 world) {
		}

		public class_8567 method_51875(class_176 contextType) {
			return new class_8567();
		}
	}
}
