// Stand-in for Minecraft's PacketCodecs (class_9135).
package net.minecraft;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

public interface class_9135 {
	class_9139<class_9129, String> field_48554 = class_9139.method_56437(class_9129::method_10814, class_9129::method_19772);

	/** Sends the value as the JSON text its codec makes with the buffer's registries (the real one uses NBT). */
	static <T> class_9139<class_9129, T> method_56896(Codec<T> codec) {
		return class_9139.method_56437(
				(buf, value) -> field_48554.encode(buf, codec.encodeStart(buf.method_56349().method_57093(JsonOps.INSTANCE), value).getOrThrow(IllegalStateException::new).toString()),
				buf -> codec.parse(buf.method_56349().method_57093(JsonOps.INSTANCE), JsonParser.parseString(field_48554.decode(buf))).getOrThrow(IllegalStateException::new));
	}
}
