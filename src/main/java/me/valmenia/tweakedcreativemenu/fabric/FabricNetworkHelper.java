/*
 * Sends payloads with Fabric's networking API. Single sends go through ClientPlayNetworking or
 * ServerPlayNetworking. The broadcast methods use PlayerLookup to find the players tracking a
 * chunk, or all players on the server, and send the payload to each in turn.
 */
package me.valmenia.tweakedcreativemenu.fabric;

import me.valmenia.tweakedcreativemenu.networking.INetworkHelper;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public class FabricNetworkHelper implements INetworkHelper {
	@Override
	public void sendToServer(class_8710 payload) {
		ClientPlayNetworking.send(payload);
	}

	@Override
	public void sendToPlayer(class_3222 player, class_8710 payload) {
		ServerPlayNetworking.send(player, payload);
	}

	@Override
	public void sendToPlayersTrackingChunk(class_3218 world, class_1923 chunkPos, class_8710 payload) {
		// The same payload object is handed to each tracking player.
		PlayerLookup.tracking(world, chunkPos).forEach(player -> ServerPlayNetworking.send(player, payload));
	}

	@Override
	public void sendToAllPlayers(MinecraftServer server, class_8710 payload) {
		PlayerLookup.all(server).forEach(player -> ServerPlayNetworking.send(player, payload));
	}
}
