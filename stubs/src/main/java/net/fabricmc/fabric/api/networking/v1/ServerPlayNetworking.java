// Stand-in for Fabric API's ServerPlayNetworking: sends reach the client of the stand-in game
// through the loopback connection.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
	}

	public static void send(class_3222 player, class_8710 payload) {
		ClientPlayNetworking.receive(PayloadTypeRegistry.sendS2C(payload, new class_9129(player.method_5682().method_30611())));
	}

	/** Called by the loopback connection with a payload the client sent. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void receive(T payload, class_3222 player) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
		if (handler != null) handler.receive(payload, () -> player);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	@FunctionalInterface
	public interface Context {
		class_3222 player();
	}
}
