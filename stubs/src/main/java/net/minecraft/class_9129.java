// Stand-in for Minecraft's RegistryByteBuf (class_9129): the bytes of one packet, written then read.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Unlike the game's buffer, reads here check neither the written end, nor VarInts over five bytes,
 * nor a maximum string length.
 */
public class class_9129 {
	private final class_5455 registries;
	private byte[] bytes = new byte[64];
	private int writerIndex;
	private int readerIndex;

	public class_9129(class_5455 registries) {
		this.registries = registries;
	}

	public class_5455 method_56349() {
		return registries;
	}

	public int readableBytes() {
		return writerIndex - readerIndex;
	}

	private void writeByte(int value) {
		if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
		bytes[writerIndex++] = (byte) value;
	}

	public class_9129 method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		writeByte(value);
		return this;
	}

	public int method_10816() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = bytes[readerIndex++];
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	public class_9129 method_10814(String string) {
		byte[] utf8 = string.getBytes(StandardCharsets.UTF_8);
		method_10804(utf8.length);
		for (byte b : utf8) writeByte(b);
		return this;
	}

	public String method_19772() {
		int length = method_10816();
		String string = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
		readerIndex += length;
		return string;
	}
}
