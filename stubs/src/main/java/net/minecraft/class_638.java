// Stand-in for Minecraft's ClientWorld (class_638): the features and registries the server sent.
package net.minecraft;

public class class_638 {
	private final class_7699 enabledFeatures;
	private final class_5455 registries;

	public class_638(class_7699 enabledFeatures, class_5455 registries) {
		this.enabledFeatures = enabledFeatures;
		this.registries = registries;
	}

	public class_7699 method_45162() {
		return enabledFeatures;
	}

	public class_5455 method_30349() {
		return registries;
	}
}
