/*
 * Static helpers turn a data item group entry into display text, a hand-match test and a numbered
 * label. Each one checks the entry's concrete kind in turn and falls back for kinds it doesn't
 * handle.
 */
package me.valmenia.tweakedcreativemenu.data;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public final class EntryUtil {

    private EntryUtil() {
    }

    public static String describe(DataItemGroup.Entry entry) {
        if (entry instanceof DataItemGroup.Entry.ItemEntry itemEntry) {
            return itemEntry.item().method_7964().getString();
        }
        if (entry instanceof DataItemGroup.Entry.TagEntry tagEntry) {
            return "#" + tagEntry.tag().comp_327();
        }
        if (entry instanceof DataItemGroup.Entry.LootTableEntry lootEntry) {
            return "Loot: " + lootEntry.lootTableId().method_29177();
        }
        if (entry instanceof DataItemGroup.Entry.InvalidEntry invalidEntry) {
            return "Invalid: " + invalidEntry.rawLabel();
        }
        // Reached for any other entry kind, and also for null, since instanceof is false on null.
        return "Unknown Entry";
    }

    public static boolean matchesHand(DataItemGroup.Entry entry, class_1799 hand) {
        if (entry instanceof DataItemGroup.Entry.ItemEntry itemEntry) {
            return class_1799.method_7973(itemEntry.item(), hand);
        }
        if (entry instanceof DataItemGroup.Entry.InvalidEntry invalidEntry) {
            return invalidEntry.matchesHand(hand);
        }
        // Only item and invalid entries can match, so tag and loot table entries always end here.
        return false;
    }

    public static class_2561 formatIndexLabel(int index, DataItemGroup.Entry entry) {
        if (entry instanceof DataItemGroup.Entry.InvalidEntry invalidEntry) {
            // Invalid entries keep the plain index and get a separately formatted note, e.g. index
            // 3 with raw label "foo" shows as "3 [invalid: foo]".
            return class_2561.method_43470(String.valueOf(index))
                    .method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(" [invalid: " + invalidEntry.rawLabel() + "]")
                            .method_27692(class_124.field_1061));
        }
        return class_2561.method_43470(String.valueOf(index)).method_27692(class_124.field_1080);
    }
}
