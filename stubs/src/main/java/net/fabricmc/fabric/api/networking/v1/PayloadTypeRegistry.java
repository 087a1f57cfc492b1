// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload id, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
	private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();
	private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
	private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

	public static PayloadTypeRegistry<class_9129> playS2C() {
		return PLAY_S2C;
	}

	public static PayloadTypeRegistry<class_9129> playC2S() {
		return PLAY_C2S;
	}

	/**
	 * Returns the id itself, where Fabric returns the id paired with its codec.
	 */
	public <T extends class_8710> class_8710.class_9154<T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
		if (codecs.putIfAbsent(id.comp_2242(), codec) != null) throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered");
		return id;
	}

	/** Encodes the payload with its registered codec and decodes it as the other side would. */
	@SuppressWarnings("unchecked")
	static <T extends class_8710> T transmit(PayloadTypeRegistry<class_9129> registry, T payload, class_9129 buf) {
		class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) registry.codecs.get(payload.method_56479().comp_2242());
		if (codec == null) throw new IllegalArgumentException("Payload " + payload.method_56479().comp_2242() + " is not registered");
		codec.encode(buf, payload);
		T decoded = (T) codec.decode(buf);
		if (buf.readableBytes() != 0) throw new IllegalStateException("Payload " + payload.method_56479().comp_2242() + " left " + buf.readableBytes() + " bytes unread");
		return decoded;
	}

	public static <T extends class_8710> T sendS2C(T payload, class_9129 buf) {
		return transmit(PLAY_S2C, payload, buf);
	}

	public static <T extends class_8710> T sendC2S(T payload, class_9129 buf) {
		return transmit(PLAY_C2S, payload, buf);
	}
}
