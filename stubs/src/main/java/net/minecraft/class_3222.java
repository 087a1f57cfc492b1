// Stand-in for Minecraft's ServerPlayerEntity (class_3222): the server's side of a player, who
// reads chat through a CommandOutput.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 implements class_2165 {
	private final MinecraftServer server;
	private final class_2165 chat;

	public class_3222(MinecraftServer server, UUID uuid, int permissionLevel, class_2165 chat) {
		super(uuid, permissionLevel);
		this.server = server;
		this.chat = chat;
	}

	public MinecraftServer method_5682() {
		return server;
	}

	/** Where the player stands; the stand-in world keeps everyone at the spawn chunk. */
	public class_1923 method_31476() {
		return new class_1923(0, 0);
	}

	@Override
	public void method_43496(class_2561 message) {
		chat.method_43496(message);
	}

	public class_2168 method_5671() {
		return new class_2168(this, server, this, method_5687(4) ? 4 : method_5687(2) ? 2 : 0);
	}
}
