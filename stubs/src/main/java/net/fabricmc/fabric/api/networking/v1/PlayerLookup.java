// Stand-in for Fabric API's PlayerLookup.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.class_1923;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PlayerLookup {
	/** The server's view distance, in chunks. */
	private static final int VIEW_DISTANCE = 10;

	public static Collection<class_3222> all(MinecraftServer server) {
		return server.method_3760().method_14571();
	}

	/**
	 * Fabric asks the chunk manager which players watch the chunk, while this stub checks a fixed
	 * square.
	 */
	public static Collection<class_3222> tracking(class_3218 world, class_1923 pos) {
		return world.method_8503().method_3760().method_14571().stream().filter(player -> {
			class_1923 at = player.method_31476();
			return Math.abs(at.field_9181 - pos.field_9181) <= VIEW_DISTANCE && Math.abs(at.field_9180 - pos.field_9180) <= VIEW_DISTANCE;
		}).toList();
	}
}
