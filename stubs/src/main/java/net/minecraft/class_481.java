// Stand-in for Minecraft's CreativeInventoryScreen (class_481): on init it refreshes the tabs'
// stacks and takes the tabs to show. The stand-in draws nothing; the game lists the tabs.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_481 {
	private final class_746 player;
	private final class_7699 enabledFeatures;
	private final boolean operatorTabEnabled;
	private final List<class_1761> tabs = new ArrayList<>();

	public class_481(class_746 player, class_7699 enabledFeatures, boolean operatorTabEnabled) {
		this.player = player;
		this.enabledFeatures = enabledFeatures;
		this.operatorTabEnabled = operatorTabEnabled;
	}

	public void method_25426() {
		class_7706.method_47330(enabledFeatures, operatorTabEnabled && player.method_7338(), class_310.method_1551().field_1687.method_30349());
		tabs.clear();
		tabs.addAll(class_7706.method_47335());
	}

	/** The tabs shown, in order. */
	public List<class_1761> getTabs() {
		return tabs;
	}
}
