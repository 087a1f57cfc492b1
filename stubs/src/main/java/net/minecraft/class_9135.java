// Stand-in for Minecraft's PacketCodecs (class_9135).
package net.minecraft;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

public interface class_9135 {
	class_9139<class_9129, String> field_48554 = class_9139.method_56437(class_9129::method_10814, class_9129::method_19772);

	/** Sends the value as the JSON text its codec makes (the real one uses NBT). */
	static <T> class_9139<class_9129, T> method_56368(Codec<T> codec) {
		return field_48554.method_56432(
				json -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow(IllegalStateException::new),
				value -> codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow(IllegalStateException::new).toString());
	}
}
