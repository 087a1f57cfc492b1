// Stand-in for Minecraft's IntegratedServer (class_1132).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
	public class_1132(class_7699 enabledFeatures, class_2165 console) {
		super(enabledFeatures, console);
	}
}
