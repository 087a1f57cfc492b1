// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, where feedback goes.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
	private final class_2165 output;
	private final MinecraftServer server;
	private final class_3222 player;
	private final int level;

	public class_2168(class_2165 output, MinecraftServer server, class_3222 player, int level) {
		this.output = output;
		this.server = server;
		this.player = player;
		this.level = level;
	}

	public MinecraftServer method_9211() {
		return server;
	}

	public class_3222 method_44023() {
		return player;
	}

	public class_3222 method_9207() throws CommandSyntaxException {
		if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}

	@Override
	public boolean method_9259(int level) {
		return this.level >= level;
	}

	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		// broadcastToOps is ignored here; Minecraft also sends the message to other operators.
		output.method_43496(feedback.get());
	}

	public void method_9213(class_2561 message) {
		output.method_43496(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
	}
}
