// Stand-in for Minecraft's Formatting (class_124): the colours the commands use.
package net.minecraft;

public enum class_124 {
	field_1080("gray"), field_1060("green"), field_1075("aqua"), field_1061("red"), field_1054("yellow"), field_1065("gold"), field_1068("white");

	private final String name;

	class_124(String name) {
		this.name = name;
	}

	public String method_537() {
		return name;
	}

	public static class_124 method_533(String name) {
		// Exact match here; Minecraft lowercases the name first.
		for (class_124 formatting : values()) if (formatting.name.equals(name)) return formatting;
		return null;
	}
}
