/*
 * Holds client-wide state shared across the mod: a replaceable supplier of the item group list,
 * the loaded config, and a disconnect hook.
 */
package me.valmenia.tweakedcreativemenu.client;

import java.util.List;
import java.util.function.Supplier;

import me.valmenia.tweakedcreativemenu.client.config.Config;
import me.valmenia.tweakedcreativemenu.data.DataItemGroupManager;

import net.minecraft.class_1761;
import net.minecraft.class_310;
import net.minecraft.class_7706;

public class TweakedCreativeMenuClient {

    /**
     * Not final, so another source can be swapped in; the method reference is called anew on each
     * get().
     */
    public static Supplier<List<class_1761>> ITEM_GROUP_GETTER = class_7706::method_47335;

    public static Config config;

    public static void onDisconnect(class_310 client) {
        // Clear loaded data item groups on the client thread when disconnecting
        client.execute(DataItemGroupManager::clear);
    }
}
