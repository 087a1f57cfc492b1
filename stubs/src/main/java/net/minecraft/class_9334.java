// Stand-in for Minecraft's DataComponentTypes (class_9334): the item stack components known here.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class class_9334 {
	static final Map<class_2960, class_9331<?>> TYPES = new LinkedHashMap<>();
	/** A custom name is stored as {"text": …, "color": …}. */
	private static final Codec<class_2561> TEXT_CODEC = Codec.STRING.comapFlatMap(json -> {
		try {
			JsonObject object = JsonParser.parseString(json).getAsJsonObject();
			class_5250 text = class_2561.method_43470(object.get("text").getAsString());
			return DataResult.success(object.has("color") ? text.method_27692(class_124.method_533(object.get("color").getAsString())) : text);
		} catch (RuntimeException e) {
			return DataResult.error(() -> "Not a text component: " + json);
		}
	}, text -> {
		JsonObject object = new JsonObject();
		// Siblings are folded into one string and only this part's colour is kept, while the
		// game's text codec keeps each sibling and its full style.
		object.addProperty("text", text.getString());
		if (text instanceof class_5250 mutable && mutable.getFormatting() != null) object.addProperty("color", mutable.getFormatting().method_537());
		return object.toString();
	});
	public static final class_9331<class_2561> field_49631 = register("custom_name", TEXT_CODEC);

	private static <T> class_9331<T> register(String id, Codec<T> codec) {
		class_9331<T> type = new class_9331<>(class_2960.method_60654(id), codec);
		TYPES.put(type.id(), type);
		return type;
	}
}
