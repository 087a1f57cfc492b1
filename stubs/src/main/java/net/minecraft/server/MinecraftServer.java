// Stand-in for Minecraft's MinecraftServer: the integrated server of the stand-in game, with its
// players, commands, world, features and loot tables.
package net.minecraft.server;

import net.minecraft.class_124;
import net.minecraft.class_2165;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5219;
import net.minecraft.class_5455;
import net.minecraft.class_7699;
import net.minecraft.class_9383;

/**
 * Holds fixed state and runs no tick loop, while the game's server loads the world and data packs
 * and ticks them.
 */
public class MinecraftServer implements class_2165 {
	private final class_2170 commandManager = new class_2170();
	private final class_3324 playerManager = new class_3324();
	private final class_5455.class_6890 registryManager = new class_5455.class_6890() { };
	private final class_9383.class_9385 reloadableRegistries = new class_9383.class_9385(registryManager);
	private final class_3218 overworld = new class_3218(this);
	private final class_5219 saveProperties;
	private final class_2165 console;

	public MinecraftServer(class_7699 enabledFeatures, class_2165 console) {
		this.saveProperties = () -> enabledFeatures;
		this.console = console;
	}

	public class_5455.class_6890 method_30611() { return registryManager; }
	public class_5219 method_27728() { return saveProperties; }
	public class_3324 method_3760() { return playerManager; }
	public class_2170 method_3734() { return commandManager; }
	public class_9383.class_9385 method_58576() { return reloadableRegistries; }
	public class_3218 method_30002() { return overworld; }

	/** The console: level 4, no player. */
	public class_2168 method_3739() {
		return new class_2168(this, this, null, 4);
	}

	@Override
	public void method_43496(class_2561 message) {
		console.method_43496(message);
	}
}
