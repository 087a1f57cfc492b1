/*
 * Sets up the Fabric client: the client config is read from the loader's config directory, each of
 * the four server-to-client data group payloads is routed to its S2CPayloadHandlers method
 * together with the receiving client instance, and leaving a server hands the client to
 * TweakedCreativeMenuClient.onDisconnect.
 */
package me.valmenia.tweakedcreativemenu.fabric.client;

import me.valmenia.tweakedcreativemenu.client.TweakedCreativeMenuClient;
import me.valmenia.tweakedcreativemenu.client.config.Config;
import me.valmenia.tweakedcreativemenu.networking.S2CPayloadHandlers;
import me.valmenia.tweakedcreativemenu.networking.payload.ClearDataGroupManagerPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.RemoveDataGroupPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.SyncDataGroupCategoryPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.SyncDataGroupEntriesPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

public class TweakedCreativeMenuFabricClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Assigned before any receiver is registered, so the config is already in place when the
		// first payload arrives.
		TweakedCreativeMenuClient.config = Config.readConfig(FabricLoader.getInstance().getConfigDir());

		ClientPlayNetworking.registerGlobalReceiver(
			ClearDataGroupManagerPayload.ID,
				(payload, context) -> {
					S2CPayloadHandlers.onClearDataGroupManager(payload, context.client());
				}
		);

		ClientPlayNetworking.registerGlobalReceiver(
			RemoveDataGroupPayload.ID,
				(payload, context) -> {
					S2CPayloadHandlers.onRemoveDataGroup(payload, context.client());
				}
		);

		ClientPlayNetworking.registerGlobalReceiver(
			SyncDataGroupCategoryPayload.ID,
				(payload, context) -> {
					S2CPayloadHandlers.onSyncDataGroupCategory(payload, context.client());
				}
		);

		ClientPlayNetworking.registerGlobalReceiver(
			SyncDataGroupEntriesPayload.ID,
				(payload, context) -> {
					S2CPayloadHandlers.onSyncDataGroupEntries(payload, context.client());
				}
		);

		// Global receivers stay registered across connections, so this hook is the point where the
		// client learns a session has ended.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			TweakedCreativeMenuClient.onDisconnect(client);
		});
	}
}
