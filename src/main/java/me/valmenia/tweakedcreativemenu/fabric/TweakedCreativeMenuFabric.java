/*
 * Wires the mod into Fabric. init runs first, so the config folder and network helper exist for
 * everything registered after it. Groups live in the static DataItemGroupManager map: it is filled
 * once at server start and read on each join, so every join sends the same resolved stacks without
 * resolving them again.
 */
package me.valmenia.tweakedcreativemenu.fabric;

import me.valmenia.tweakedcreativemenu.TweakedCreativeMenu;
import me.valmenia.tweakedcreativemenu.command.ModCommands;
import me.valmenia.tweakedcreativemenu.data.DataItemGroup;
import me.valmenia.tweakedcreativemenu.data.DataItemGroupManager;
import me.valmenia.tweakedcreativemenu.data.ExternalDataGroupLoader;
import me.valmenia.tweakedcreativemenu.networking.payload.ClearDataGroupManagerPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.RemoveDataGroupPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.SyncDataGroupCategoryPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.SyncDataGroupEntriesPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Fabric main entry point. It sets up the shared state, registers the payload types and the
 * commands, loads the tab files at server start and syncs them to each player who joins.
 */
public class TweakedCreativeMenuFabric implements ModInitializer {
	@Override
	public void onInitialize() {
		// Every later getNetworkHelper call, such as the two in DataItemGroup.sync, returns this
		// FabricNetworkHelper.
		TweakedCreativeMenu.init(FabricLoader.getInstance().getConfigDir(), new FabricNetworkHelper());

		// All four payloads go server to client only. Registering each type with its codec lets
		// Fabric encode it on send.
		PayloadTypeRegistry.playS2C().register(ClearDataGroupManagerPayload.ID, ClearDataGroupManagerPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(RemoveDataGroupPayload.ID, RemoveDataGroupPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(SyncDataGroupCategoryPayload.ID, SyncDataGroupCategoryPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(SyncDataGroupEntriesPayload.ID, SyncDataGroupEntriesPayload.CODEC);

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> ModCommands.register(dispatcher));

		// Loading must come before stack resolution, because setupItems reads each loaded group's
		// entries and needs the running server for loot tables.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			ExternalDataGroupLoader.loadExternalGroups(server.method_30611());
			for (DataItemGroup group : DataItemGroupManager.groupData.values()) {
				group.setupItems(server);
			}
		});

		// The clear comes first, so the player's client holds exactly the groups sent after it.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			TweakedCreativeMenu.getNetworkHelper().sendToPlayer(handler.field_14140, new ClearDataGroupManagerPayload());
			for (DataItemGroup group : DataItemGroupManager.groupData.values()) {
				group.sync(handler.field_14140);
			}
		});
	}
}
