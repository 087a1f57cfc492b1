// Stand-in for Minecraft's MinecraftClient (class_310): the client, its world and player while
// joined, and its integrated server. Tasks handed to execute wait for the client's next tick.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
	private static class_310 instance;
	public class_638 field_1687;
	public class_746 field_1724;
	private class_1132 server;
	private final Queue<Runnable> tasks = new ArrayDeque<>();

	public class_310() {
		instance = this;
	}

	/** Opens a world on this integrated server, or closes it with null. */
	public void setServer(class_1132 server) {
		this.server = server;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1132 method_1576() {
		return server;
	}

	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** The client's tick: runs the tasks handed to execute, in order. */
	public void method_5383() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
	}
}
