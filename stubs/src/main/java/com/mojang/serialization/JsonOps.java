// Stand-in for DataFixerUpper's JsonOps: DynamicOps over Gson's tree.
package com.mojang.serialization;

import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	@Override public JsonElement empty() { return JsonNull.INSTANCE; }
	@Override public JsonElement emptyMap() { return new JsonObject(); }
	@Override public JsonElement createString(String value) { return new JsonPrimitive(value); }
	@Override public JsonElement createInt(int value) { return new JsonPrimitive(value); }
	@Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

	@Override
	public DataResult<String> getStringValue(JsonElement input) {
		// Refuses numbers, which DataFixerUpper's JsonOps reads as their text.
		if (input instanceof JsonPrimitive primitive && primitive.isString()) return DataResult.success(primitive.getAsString());
		return DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Number> getNumberValue(JsonElement input) {
		// Refuses booleans, which DataFixerUpper's JsonOps reads as 1 or 0.
		if (input instanceof JsonPrimitive primitive && primitive.isNumber()) return DataResult.success(primitive.getAsNumber());
		return DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<Boolean> getBooleanValue(JsonElement input) {
		// Refuses numbers, which DataFixerUpper's JsonOps reads as true when nonzero.
		if (input instanceof JsonPrimitive primitive && primitive.isBoolean()) return DataResult.success(primitive.getAsBoolean());
		return DataResult.error(() -> "Not a boolean: " + input);
	}

	@Override
	public JsonElement createList(Stream<JsonElement> input) {
		JsonArray array = new JsonArray();
		input.forEach(array::add);
		return array;
	}

	@Override
	public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
		if (input instanceof JsonArray array) return DataResult.success(array.asList().stream());
		return DataResult.error(() -> "Not a list: " + input);
	}

	@Override
	public DataResult<JsonElement> get(JsonElement input, String key) {
		if (input instanceof JsonObject object && object.has(key)) return DataResult.success(object.get(key));
		return DataResult.error(() -> "No key " + key + " in " + input);
	}

	@Override
	public JsonElement set(JsonElement input, String key, JsonElement value) {
		JsonObject object = input instanceof JsonObject map ? map.deepCopy() : new JsonObject();
		object.add(key, value);
		return object;
	}
}
