/*
 * Declares the sending operations for payloads: client to server, to one player, to players
 * tracking a chunk in a world, and to every player on a server.
 */
package me.valmenia.tweakedcreativemenu.networking;

import net.minecraft.class_1923;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public interface INetworkHelper {
	void sendToServer(class_8710 payload);
	void sendToPlayer(class_3222 player, class_8710 payload);
	void sendToPlayersTrackingChunk(class_3218 world, class_1923 chunkPos, class_8710 payload);
	void sendToAllPlayers(MinecraftServer server, class_8710 payload);
}
