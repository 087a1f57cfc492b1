// Stand-in for Minecraft's PlayerEntity (class_1657): inventory, selected slot 0, id, permission.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 {
	private final class_1661 inventory = new class_1661();
	private final UUID uuid;
	private final int permissionLevel;

	protected class_1657(UUID uuid, int permissionLevel) {
		this.uuid = uuid;
		this.permissionLevel = permissionLevel;
	}

	public class_1661 method_31548() {
		return inventory;
	}

	/**
	 * Always slot 0 here; Minecraft reads the selected hotbar slot.
	 */
	public class_1799 method_6047() {
		return inventory.method_5438(0);
	}

	public UUID method_5667() {
		return uuid;
	}

	public boolean method_5687(int level) {
		return permissionLevel >= level;
	}

	public boolean method_7338() {
		return method_5687(2);
	}
}
