// Stand-in for Minecraft's Item (class_1792): an id in the item registry and the features it needs.
package net.minecraft;

public class class_1792 implements class_1935, class_7695 {
	private final class_7699 requiredFeatures;

	public class_1792(class_7699 requiredFeatures) {
		this.requiredFeatures = requiredFeatures;
	}

	@Override
	public class_1792 method_8389() {
		return this;
	}

	@Override
	public class_7699 method_45322() {
		return requiredFeatures;
	}

	public class_1799 method_7854() {
		return new class_1799(this, 1);
	}

	/** The English name, made from the id: diamond_sword gives Diamond Sword. */
	public class_2561 method_7848() {
		StringBuilder name = new StringBuilder();
		for (String word : class_7923.field_41178.method_10221(this).method_12832().split("_")) {
			if (name.length() > 0) name.append(' ');
			name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return class_2561.method_43470(name.toString());
	}
}
