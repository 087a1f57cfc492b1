/*
 * Registers a command tree, plus two aliases that redirect to it, for editing creative-tab configs
 * stored as external files and applying each change to the running server. Most mutating handlers
 * follow one path: read the tab's group from its file through ExternalDataGroupLoader, build a new
 * DataItemGroup with one field changed, record the prior state with pushUndo, then call
 * saveAndSync. saveAndSync writes the file, replaces the entry in DataItemGroupManager.groupData,
 * runs setupItems and syncs the group to each listed player. UNDO_STACKS is the per-player history
 * that every handler shares and that undo consumes. Most handlers return 1 on success and 0 on
 * failure, while missingitems and createall return counts.
 */
package me.valmenia.tweakedcreativemenu.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.valmenia.tweakedcreativemenu.TweakedCreativeMenu;
import me.valmenia.tweakedcreativemenu.data.DataItemGroup;
import me.valmenia.tweakedcreativemenu.data.DataItemGroupManager;
import me.valmenia.tweakedcreativemenu.data.EntryUtil;
import me.valmenia.tweakedcreativemenu.data.ExternalDataGroupLoader;
import me.valmenia.tweakedcreativemenu.mixin.client.ItemGroupsAccessor;
import me.valmenia.tweakedcreativemenu.networking.payload.RemoveDataGroupPayload;

import net.minecraft.class_124;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7699;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public class ModCommands {
    /**
     * Cap on each player's undo history. pushUndo drops the oldest entries before adding, so a
     * deque never holds more than 20.
     */
    private static final int UNDO_LIMIT = 20;
    /**
     * One deque per player UUID, with the newest entry first. computeIfAbsent on a
     * ConcurrentHashMap creates each deque atomically, but the ArrayDeque values are plain and
     * unsynchronized.
     */
    private static final Map<UUID, Deque<UndoEntry>> UNDO_STACKS = new ConcurrentHashMap<>();

    /**
     * Snapshot of a tab's group taken before a change. undo writes group back under the file name
     * derived from tabId.
     */
    private record UndoEntry(class_2960 tabId, DataItemGroup group) { }

    /**
     * Rebuilds a group into new lists so that later edits to the source group's entry or exclusion
     * lists do not reach the stored snapshot. It is called only from pushUndo.
     */
    private static DataItemGroup copyForUndo(DataItemGroup g) {
        List<DataItemGroup.Entry> entriesCopy = new ArrayList<>();
        for (DataItemGroup.Entry e : g.entries()) {
            if (e instanceof DataItemGroup.Entry.ItemEntry ie) {
                // Item entries are rebuilt around method_7972 of their stack rather than holding
                // the same stack object.
                entriesCopy.add(new DataItemGroup.Entry.ItemEntry(ie.item().method_7972()));
            } else if (e instanceof DataItemGroup.Entry.InvalidEntry inv) {
                // Invalid entries keep their raw id, label and JSON so that undo can write them
                // back exactly as they were read.
                entriesCopy.add(new DataItemGroup.Entry.InvalidEntry(inv.itemId(), inv.rawLabel(), inv.rawJson()));
            } else {
                // Entry kinds other than these two are reused as they are, not rebuilt.
                entriesCopy.add(e);
            }
        }
        // The arguments follow the constructor order used throughout this class: id, name, icon,
        // replace, remove, exclusions, insertion, entries. Exclusions go into a new ArrayList, and
        // insertion may be null, hence ofNullable.
        return new DataItemGroup(g.id, g.optionalName(), g.optionalIcon().map(class_1799::method_7972),
                Optional.of(g.replace), Optional.of(g.remove),
                Optional.of(new ArrayList<>(g.exclusions)), Optional.ofNullable(g.insertion),
                Optional.of(entriesCopy));
    }

    /**
     * Records stateBeforeModification for the player behind source. Callers pass the group read
     * from the file before their edit, so undo can restore it.
     */
    private static void pushUndo(class_2168 source, class_2960 tabId, DataItemGroup stateBeforeModification) {
        // When method_44023 is null there is no UUID to key on. The change still goes ahead, but
        // no history is kept for it.
        if (source.method_44023() == null) return;
        Deque<UndoEntry> stack = UNDO_STACKS.computeIfAbsent(source.method_44023().method_5667(), u -> new ArrayDeque<>());
        // This trims to below the limit before adding. With 20 entries, one removeLast leaves 19,
        // and addFirst brings the count back to 20, so the oldest change is forgotten.
        while (stack.size() >= UNDO_LIMIT) {
            stack.removeLast();
        }
        // addFirst pairs with removeFirst in undo, which gives last-in, first-out order.
        stack.addFirst(new UndoEntry(tabId, copyForUndo(stateBeforeModification)));
    }

    /**
     * Suggests every id in the field_44687 registry first, then any groupData ids not already in
     * that list.
     */
    private static final SuggestionProvider<class_2168> TAB_SUGGESTIONS = (context, builder) -> {
        List<class_2960> ids = new ArrayList<>(class_7923.field_44687.method_10235());
        DataItemGroupManager.groupData.keySet().forEach(id -> {
            // contains on a list is a linear scan. It keeps ids that are both registered and in
            // groupData from being suggested twice.
            if (!ids.contains(id)) ids.add(id);
        });
        return class_2172.method_9270(ids, builder);
    };

    /**
     * Shared commit step for all writes. If filename already names a file, the caller's newGroup
     * takes its place both on disk and in memory.
     */
    private static int saveAndSync(class_2168 source, String filename, DataItemGroup newGroup) throws IOException {
        // The file is written first. If this throws, groupData and the players are left untouched,
        // and the caller reports the IOException.
        ExternalDataGroupLoader.saveExternalGroup(filename, newGroup, source.method_9211().method_30611());
        // Keyed by the group's own id, so a later read or command for the same tab sees this
        // version.
        DataItemGroupManager.groupData.put(newGroup.id, newGroup);
        // setupItems runs before the sync loop, so each player receives the group after it has
        // been set up.
        newGroup.setupItems(source.method_9211());
        // Every element of method_3760().method_14571() is passed to newGroup.sync, one at a time.
        source.method_9211().method_3760().method_14571().forEach(newGroup::sync);
        // The result is always 1, and every caller ignores it.
        return 1;
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The root literal requires method_9259(2) from the source. Every subcommand below hangs
        // off this node, so they all share that check.
        var baseCommand = class_2170.method_9247("tweakedcreativemenu")
                .requires(source -> source.method_9259(2))

                .then(class_2170.method_9247("create")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> {
                                    // Bare create: marks the tab as externally managed with
                                    // replace=true, remove=false and no entries, name, icon,
                                    // exclusions or placement.
                                    class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                    String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);

                                    DataItemGroup group = new DataItemGroup(tabId,
                                            Optional.empty(), Optional.empty(),
                                            Optional.of(true), Optional.of(false),
                                            Optional.empty(), Optional.empty(), Optional.empty());

                                    // No file is read first, and this command records no undo
                                    // entry for whatever config the tab had before.
                                    try {
                                        saveAndSync(context.getSource(), filename, group);
                                        context.getSource().method_9226(() -> class_2561.method_43470("Enabled external management for " + tabId), true);
                                        return 1;
                                    } catch (IOException e) {
                                        context.getSource().method_9213(class_2561.method_43470("Failed to create external creative tab: " + e.getMessage()));
                                        return 0;
                                    }
                                })
                                .then(class_2170.method_9247("keepitems")
                                        .executes(context -> {
                                            // create keepitems: captures the tab's current stacks
                                            // as explicit entries, so that moveitem and removeitem
                                            // can work on them by index.
                                            class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                            String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
                                            class_2168 source = context.getSource();
                                            MinecraftServer server = source.method_9211();
                                            class_1761 itemGroup = class_7923.field_44687.method_10223(tabId);
                                            // Only registered tabs work here. An id that is only
                                            // in groupData, with no registry entry, is refused
                                            // with 0.
                                            if (itemGroup == null) {
                                                source.method_9213(class_2561.method_43470("Unknown tab " + tabId + ". Use a vanilla or mod tab id."));
                                                return 0;
                                            }
                                            // The stored group leaves groupData before the refresh
                                            // and capture below, so it is not registered while the
                                            // stacks are read. saveAndSync puts the new group back
                                            // afterwards.
                                            DataItemGroupManager.groupData.remove(tabId);
                                            // The context takes the server's method_45560 result,
                                            // the executing player's method_5687(2) flag and the
                                            // server's method_30611 registries.
                                            class_1761.class_8128 displayContext = new class_1761.class_8128(
                                                    server.method_27728().method_45560(),
                                                    source.method_9207().method_5687(2),
                                                    server.method_30611());
                                            // Refreshes tab contents through the mixin accessor,
                                            // so the method_47313 read just after follows this
                                            // context.
                                            ItemGroupsAccessor.invokeUpdateEntries(displayContext);
                                            Collection<class_1799> stacks = itemGroup.method_47313();
                                            List<DataItemGroup.Entry> entries = new ArrayList<>();
                                            for (class_1799 stack : stacks) {
                                                // Each captured stack goes through method_7972
                                                // before it is wrapped, so the entry does not hold
                                                // the tab's own stack object.
                                                entries.add(new DataItemGroup.Entry.ItemEntry(stack.method_7972()));
                                            }
                                            // An empty tab still gets a placeholder entry
                                            if (entries.isEmpty()) {
                                                // The filler is a class_1802.field_8077 stack with
                                                // its field_49631 component set to the text "Empty
                                                // Tab" in field_1061 formatting.
                                                class_1799 filler = class_1802.field_8077.method_7854();
                                                filler.method_57379(class_9334.field_49631, class_2561.method_43470("Empty Tab").method_27692(class_124.field_1061));
                                                entries.add(new DataItemGroup.Entry.ItemEntry(filler));
                                            }
                                            // replace=true with the captured list stored as
                                            // entries, so the file lists the tab's items in the
                                            // order they had when captured.
                                            DataItemGroup group = new DataItemGroup(tabId,
                                                    Optional.empty(), Optional.empty(),
                                                    Optional.of(true), Optional.of(false),
                                                    Optional.empty(), Optional.empty(),
                                                    Optional.of(entries));
                                            try {
                                                saveAndSync(source, filename, group);
                                                // The count includes the filler, so an empty tab
                                                // reports 1 item.
                                                source.method_9226(() -> class_2561.method_43470("Created management for " + tabId + " with " + entries.size() + " items (use moveitem to reorder)"), true);
                                                return 1;
                                            } catch (IOException e) {
                                                source.method_9213(class_2561.method_43470("Failed to save: " + e.getMessage()));
                                                return 0;
                                            }
                                        })
                                )
                        )
                )

                .then(class_2170.method_9247("createnew")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .then(class_2170.method_9244("display_name", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                            // greedyString takes the rest of the input, so the
                                            // name may contain spaces and has to be the last
                                            // argument.
                                            String displayName = StringArgumentType.getString(context, "display_name");
                                            String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);

                                            class_3222 player = context.getSource().method_9207();
                                            // The main-hand stack from method_6047 becomes the
                                            // icon. An empty hand, tested with method_7960, stops
                                            // the command before anything is written.
                                            class_1799 icon = player.method_6047();

                                            if (icon.method_7960()) {
                                                context.getSource().method_9213(class_2561.method_43470("You must be holding an item to use as the tab icon!"));
                                                return 0;
                                            }

                                            // Unlike bare create, this group carries a name and
                                            // the held icon, stored as method_7972 of the stack.
                                            // replace=true and an empty entry list start the tab
                                            // with no items.
                                            DataItemGroup group = new DataItemGroup(tabId,
                                                    Optional.of(displayName), Optional.of(icon.method_7972()),
                                                    Optional.of(true), Optional.of(false),
                                                    Optional.empty(), Optional.empty(), Optional.empty());

                                            try {
                                                saveAndSync(context.getSource(), filename, group);
                                                // The feedback repeats the id, the name and the
                                                // icon's method_7964 name, each in its own
                                                // formatting. The final true is passed the same way
                                                // as in the other change messages.
                                                context.getSource().method_9226(() -> class_2561.method_43470("Created new creative tab ")
                                                        .method_10852(class_2561.method_43470(tabId.toString()).method_27692(class_124.field_1075))
                                                        .method_27693(" (")
                                                        .method_10852(class_2561.method_43470(displayName).method_27692(class_124.field_1054))
                                                        .method_27693(") with icon ")
                                                        .method_10852(icon.method_7964().method_27661().method_27692(class_124.field_1075)), true);
                                                return 1;
                                            } catch (IOException e) {
                                                context.getSource().method_9213(class_2561.method_43470("Failed to create new creative tab: " + e.getMessage()));
                                                return 0;
                                            }
                                        })
                                ))
                )

                .then(class_2170.method_9247("createall")
                        .then(class_2170.method_9247("keepitems")
                                .executes(context -> createAllWithKeepItems(context))
                        )
                )

                .then(class_2170.method_9247("additem")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> addItem(context, -1))
                                .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                                        .executes(context -> {
                                            int index = IntegerArgumentType.getInteger(context, "index");
                                            return addItem(context, index);
                                        })
                                )
                        )
                )

                .then(class_2170.method_9247("addhotbar")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> addHotbar(context, -1))
                                .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                                        .executes(context -> {
                                            int index = IntegerArgumentType.getInteger(context, "index");
                                            return addHotbar(context, index);
                                        })
                                )
                        )
                )

                .then(class_2170.method_9247("removehotbar")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> removeHotbar(context))
                        )
                )

                .then(class_2170.method_9247("missingitems")
                        .executes(context -> listMissingItems(context))
                )

                .then(class_2170.method_9247("removeitem")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> removeItemByHand(context))
                                .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                                        .executes(context -> removeItemByIndex(context))
                                )
                        )
                )

                .then(class_2170.method_9247("undo")
                        .executes(context -> {
                            class_2168 source = context.getSource();
                            // Without method_44023 there is no UUID and so no stack. This returns
                            // 0 without sending any message.
                            if (source.method_44023() == null) return 0;
                            Deque<UndoEntry> stack = UNDO_STACKS.get(source.method_44023().method_5667());
                            if (stack == null || stack.isEmpty()) {
                                source.method_9213(class_2561.method_43470("Nothing to undo."));
                                return 0;
                            }
                            // The newest snapshot is popped before saving, so a failed save does
                            // not put it back.
                            UndoEntry entry = stack.removeFirst();
                            try {
                                // Undo goes through saveAndSync, so it also recreates a file that
                                // remove deleted. It pushes nothing itself, so repeated undo keeps
                                // going further back and there is no redo.
                                saveAndSync(source, ExternalDataGroupLoader.getFilenameFromId(entry.tabId()), entry.group());
                                source.method_9226(() -> class_2561.method_43470("Undid change for tab ")
                                        .method_10852(class_2561.method_43470(entry.tabId().toString()).method_27692(class_124.field_1075)), true);
                                return 1;
                            } catch (IOException e) {
                                source.method_9213(class_2561.method_43470("Failed to undo: " + e.getMessage()));
                                return 0;
                            }
                        })
                )

                .then(class_2170.method_9247("moveitem")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .then(class_2170.method_9244("from", IntegerArgumentType.integer(0))
                                        .then(class_2170.method_9244("to", IntegerArgumentType.integer(0))
                                                .executes(context -> {
                                                    class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                                    int from = IntegerArgumentType.getInteger(context, "from");
                                                    int to = IntegerArgumentType.getInteger(context, "to");
                                                    String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);

                                                    // State comes from the tab's file, not from
                                                    // groupData, so this command edits only tabs that
                                                    // have a config on disk.
                                                    Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                                    if (groupOpt.isEmpty()) {
                                                        context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
                                                        return 0;
                                                    }
                                                    DataItemGroup group = groupOpt.get();
                                                    List<DataItemGroup.Entry> entries = new ArrayList<>(group.entries());
                                                    // Both indices are checked against the size before
                                                    // the removal. to may be size-1, and after the
                                                    // removal that position appends.
                                                    if (from < 0 || from >= entries.size() || to < 0 || to >= entries.size()) {
                                                        context.getSource().method_9213(class_2561.method_43470("Indices out of bounds"));
                                                        return 0;
                                                    }
                                                    // The entry is removed first and then inserted at to
                                                    // in the shortened list. For [A,B,C,D] with from 0
                                                    // and to 2, the list becomes [B,C,A,D], so A ends up
                                                    // at index 2.
                                                    DataItemGroup.Entry entryToMove = entries.remove(from);
                                                    entries.add(to, entryToMove);
                                                    String entryName = EntryUtil.describe(entryToMove);
                                                    // Every other field is carried over. The exclusions
                                                    // list is passed as is, not copied.
                                                    DataItemGroup newGroup = new DataItemGroup(group.id, group.optionalName(), group.optionalIcon(),
                                                            Optional.of(group.replace), Optional.of(group.remove),
                                                            Optional.of(group.exclusions), Optional.ofNullable(group.insertion),
                                                            Optional.of(entries));
                                                    // group still holds the original order, because
                                                    // entries was copied into a new ArrayList before the
                                                    // move.
                                                    pushUndo(context.getSource(), tabId, group);
                                                    try {
                                                        saveAndSync(context.getSource(), filename, newGroup);
                                                        context.getSource().method_9226(() -> class_2561.method_43470("Moved ")
                                                                .method_10852(class_2561.method_43470(entryName).method_27692(class_124.field_1075))
                                                                .method_27693(" from " + from + " to " + to + " in " + tabId), true);
                                                        return 1;
                                                    } catch (IOException err) {
                                                        context.getSource().method_9213(class_2561.method_43470("Failed to save: " + err.getMessage()));
                                                        return 0;
                                                    }
                                                })
                                        )
                                )
                        )
                )

                .then(class_2170.method_9247("listitems")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> {
                                    class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                    String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
                                    // Lists the entries stored in the file, which after create
                                    // keepitems are the captured stacks and any later additions.
                                    Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                    if (groupOpt.isEmpty()) {
                                        context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
                                        return 0;
                                    }
                                    DataItemGroup group = groupOpt.get();
                                    List<DataItemGroup.Entry> entries = group.entries();
                                    // An empty list is not an error and returns 1.
                                    if (entries.isEmpty()) {
                                        context.getSource().method_9226(() -> class_2561.method_43470("Tab " + tabId + " has no custom entries."), false);
                                        return 1;
                                    }
                                    context.getSource().method_9226(() -> class_2561.method_43470("Items in " + tabId + ":").method_27692(class_124.field_1065), false);
                                    for (int i = 0; i < entries.size(); i++) {
                                        DataItemGroup.Entry entry = entries.get(i);
                                        String desc = EntryUtil.describe(entry);
                                        // The lambda can only capture an effectively final
                                        // variable, so the loop index is copied into finalI.
                                        int finalI = i;
                                        // InvalidEntry rows get field_1061 formatting and all
                                        // other rows get field_1068, so entries that could not be
                                        // resolved stand out.
                                        class_124 descColor = entry instanceof DataItemGroup.Entry.InvalidEntry ? class_124.field_1061 : class_124.field_1068;
                                        context.getSource().method_9226(() -> class_2561.method_43470("[" + finalI + "] ").method_27692(class_124.field_1080)
                                                .method_10852(class_2561.method_43470(desc).method_27692(descColor)), false);
                                    }
                                    return 1;
                                })
                        )
                )

                .then(class_2170.method_9247("itemindex")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> {
                                    class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                    class_3222 player = context.getSource().method_9207();
                                    class_1799 hand = player.method_6047();
                                    // The held stack is compared with EntryUtil.matchesHand, so an
                                    // empty hand is refused before the file is read.
                                    if (hand.method_7960()) {
                                        context.getSource().method_9213(class_2561.method_43470("Hold an item in your main hand to look up its index."));
                                        return 0;
                                    }
                                    String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
                                    Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                    if (groupOpt.isEmpty()) {
                                        context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
                                        return 0;
                                    }
                                    List<DataItemGroup.Entry> entries = groupOpt.get().entries();
                                    List<Integer> indices = new ArrayList<>();
                                    // Collects every matching index, not only the first, because a
                                    // tab can hold the same item more than once.
                                    for (int i = 0; i < entries.size(); i++) {
                                        if (EntryUtil.matchesHand(entries.get(i), hand)) indices.add(i);
                                    }
                                    if (indices.isEmpty()) {
                                        context.getSource().method_9226(() -> class_2561.method_43470("Held item ")
                                                .method_10852(hand.method_7964().method_27661().method_27692(class_124.field_1075))
                                                .method_27693(" is not in tab " + tabId), false);
                                    } else {
                                        // Builds a comma-separated list of labels. Matches at 2
                                        // and 7 give formatIndexLabel(2, …), ", ",
                                        // formatIndexLabel(7, …).
                                        class_5250 indexList = class_2561.method_43473();
                                        for (int j = 0; j < indices.size(); j++) {
                                            if (j > 0) indexList.method_27693(", ");
                                            int idx = indices.get(j);
                                            indexList.method_10852(EntryUtil.formatIndexLabel(idx, entries.get(idx)));
                                        }
                                        context.getSource().method_9226(() -> class_2561.method_43470("Held item ")
                                                .method_10852(hand.method_7964().method_27661().method_27692(class_124.field_1075))
                                                .method_27693(" is at index(es) ")
                                                .method_10852(indexList)
                                                .method_27693(" in " + tabId), false);
                                    }
                                    return 1;
                                })
                        )
                )

                .then(class_2170.method_9247("hidetab")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> {
                                    class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                    String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
                                    // Hiding stores replace=false and remove=true with nothing
                                    // else. No file is read and no undo entry is pushed, so the
                                    // earlier name, icon and entries are not kept.
                                    DataItemGroup group = new DataItemGroup(tabId,
                                            Optional.empty(), Optional.empty(),
                                            Optional.of(false), Optional.of(true),
                                            Optional.empty(), Optional.empty(), Optional.empty());
                                    try {
                                        saveAndSync(context.getSource(), filename, group);
                                        context.getSource().method_9226(() -> class_2561.method_43470("Hid creative tab " + tabId), true);
                                        return 1;
                                    } catch (IOException e) {
                                        context.getSource().method_9213(class_2561.method_43470("Failed to create hide entry: " + e.getMessage()));
                                        return 0;
                                    }
                                })
                        )
                )

                .then(class_2170.method_9247("seticon")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> {
                                    class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                    String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
                                    class_3222 player = context.getSource().method_9207();
                                    class_1799 icon = player.method_6047();

                                    if (icon.method_7960()) {
                                        context.getSource().method_9213(class_2561.method_43470("You must be holding an item!"));
                                        return 0;
                                    }

                                    // Without a config, a new group is started with the icon and
                                    // replace=true, and no undo entry is recorded, since there is
                                    // no prior state to return to.
                                    Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                    DataItemGroup group;
                                    if (groupOpt.isEmpty()) {
                                        group = new DataItemGroup(tabId,
                                                Optional.empty(), Optional.of(icon.method_7972()),
                                                Optional.of(true), Optional.of(false),
                                                Optional.empty(), Optional.empty(), Optional.empty());
                                    } else {
                                        // With a config, the old group goes onto the undo stack
                                        // and every field except the icon is carried over.
                                        DataItemGroup old = groupOpt.get();
                                        pushUndo(context.getSource(), tabId, old);
                                        group = new DataItemGroup(old.id,
                                                old.optionalName(), Optional.of(icon.method_7972()),
                                                Optional.of(old.replace), Optional.of(old.remove),
                                                Optional.of(old.exclusions), Optional.ofNullable(old.insertion),
                                                Optional.of(old.entries()));
                                    }
                                    try {
                                        saveAndSync(context.getSource(), filename, group);
                                        context.getSource().method_9226(() -> class_2561.method_43470("Updated icon for " + tabId + " to ")
                                                .method_10852(icon.method_7964().method_27661().method_27692(class_124.field_1075)), true);
                                        return 1;
                                    } catch (IOException e) {
                                        context.getSource().method_9213(class_2561.method_43470("Failed to update icon: " + e.getMessage()));
                                        return 0;
                                    }
                                })
                        )
                )

                .then(class_2170.method_9247("setname")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .then(class_2170.method_9244("display_name", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                            String displayName = StringArgumentType.getString(context, "display_name");
                                            String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);

                                            // Same pattern as seticon: start a group if the file
                                            // is missing, otherwise push undo and change only the
                                            // name.
                                            Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                            DataItemGroup group;

                                            if (groupOpt.isEmpty()) {
                                                group = new DataItemGroup(tabId,
                                                        Optional.of(displayName), Optional.empty(),
                                                        Optional.of(true), Optional.of(false),
                                                        Optional.empty(), Optional.empty(), Optional.empty());
                                            } else {
                                                DataItemGroup old = groupOpt.get();
                                                pushUndo(context.getSource(), tabId, old);
                                                group = new DataItemGroup(old.id,
                                                        Optional.of(displayName), old.optionalIcon(),
                                                        Optional.of(old.replace), Optional.of(old.remove),
                                                        Optional.of(old.exclusions), Optional.ofNullable(old.insertion),
                                                        Optional.of(old.entries()));
                                            }
                                            try {
                                                saveAndSync(context.getSource(), filename, group);
                                                context.getSource().method_9226(() -> class_2561.method_43470("Updated display name for " + tabId + " to \"")
                                                        .method_10852(class_2561.method_43470(displayName).method_27692(class_124.field_1054))
                                                        .method_27693("\""), true);
                                                return 1;
                                            } catch (IOException e) {
                                                context.getSource().method_9213(class_2561.method_43470("Failed to update name: " + e.getMessage()));
                                                return 0;
                                            }
                                        })
                                ))
                )

                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> {
                                    class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                    String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
                                    // Snapshots the tab before deletion when a file exists, so
                                    // undo can write it back through saveAndSync. When nothing was
                                    // read, no history is recorded.
                                    Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                    groupOpt.ifPresent(g -> pushUndo(context.getSource(), tabId, g));
                                    try {
                                        // The file is removed first. If that throws, groupData and
                                        // the players are left as they were.
                                        ExternalDataGroupLoader.removeExternalGroup(filename, context.getSource().method_9211().method_30611());

                                        // There is no group left to sync, so each player is sent a
                                        // RemoveDataGroupPayload for the id instead of going
                                        // through saveAndSync.
                                        DataItemGroupManager.groupData.remove(tabId);
                                        context.getSource().method_9211().method_3760().method_14571().forEach(player ->
                                                TweakedCreativeMenu
                                                        .getNetworkHelper()
                                                        .sendToPlayer(player, new RemoveDataGroupPayload(tabId))
                                        );

                                        context.getSource().method_9226(() -> class_2561.method_43470("Reverted external changes for " + tabId), true);
                                        return 1;
                                    } catch (IOException e) {
                                        context.getSource().method_9213(class_2561.method_43470("Failed to remove external creative tab: " + e.getMessage()));
                                        return 0;
                                    }
                                })
                        )
                )

                .then(class_2170.method_9247("setreplace")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .then(class_2170.method_9244("replace", BoolArgumentType.bool())
                                        .executes(context -> {
                                            class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                            boolean replace = BoolArgumentType.getBool(context, "replace");
                                            String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);

                                            // Unlike seticon and setname, this needs an existing
                                            // config and does not create one.
                                            Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                            if (groupOpt.isEmpty()) {
                                                context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
                                                return 0;
                                            }
                                            DataItemGroup old = groupOpt.get();
                                            pushUndo(context.getSource(), tabId, old);

                                            DataItemGroup group = new DataItemGroup(old.id,
                                                    old.optionalName(), old.optionalIcon(),
                                                    Optional.of(replace), Optional.of(old.remove),
                                                    Optional.of(old.exclusions), Optional.ofNullable(old.insertion),
                                                    Optional.of(old.entries()));

                                            try {
                                                saveAndSync(context.getSource(), filename, group);
                                                // The value is shown with field_1061 formatting when
                                                // true and field_1060 when false.
                                                context.getSource().method_9226(() -> class_2561.method_43470("Set replace mode for " + tabId + " to ")
                                                        .method_10852(class_2561.method_43470(String.valueOf(replace))
                                                                .method_27692(replace ? class_124.field_1061 : class_124.field_1060)), true);
                                                return 1;
                                            } catch (IOException e) {
                                                context.getSource().method_9213(class_2561.method_43470("Failed to update: " + e.getMessage()));
                                                return 0;
                                            }
                                        })
                                ))
                )

                .then(class_2170.method_9247("setplacement")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .then(class_2170.method_9247("before")
                                        .then(class_2170.method_9244("target_tab_id", class_2232.method_9441())
                                                .suggests(TAB_SUGGESTIONS)
                                                .executes(context -> setPlacement(context, DataItemGroup.Insertion.Order.BEFORE))
                                        )
                                )
                                .then(class_2170.method_9247("after")
                                        .then(class_2170.method_9244("target_tab_id", class_2232.method_9441())
                                                .suggests(TAB_SUGGESTIONS)
                                                .executes(context -> setPlacement(context, DataItemGroup.Insertion.Order.AFTER))
                                        )
                                )
                        )
                )

                .then(class_2170.method_9247("clearplacement")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> {
                                    class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                    String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
                                    // Requires an existing config. Only the insertion is reset to
                                    // empty, and every other field is carried over.
                                    Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                    if (groupOpt.isEmpty()) {
                                        context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
                                        return 0;
                                    }
                                    DataItemGroup old = groupOpt.get();
                                    pushUndo(context.getSource(), tabId, old);
                                    DataItemGroup group = new DataItemGroup(old.id,
                                            old.optionalName(), old.optionalIcon(),
                                            Optional.of(old.replace), Optional.of(old.remove),
                                            Optional.of(old.exclusions), Optional.empty(),
                                            Optional.of(old.entries()));
                                    try {
                                        saveAndSync(context.getSource(), filename, group);
                                        context.getSource().method_9226(() -> class_2561.method_43470("Cleared placement for " + tabId + " (tab will use default order)"), true);
                                        return 1;
                                    } catch (IOException e) {
                                        context.getSource().method_9213(class_2561.method_43470("Failed to save: " + e.getMessage()));
                                        return 0;
                                    }
                                })
                        )
                )

                .then(class_2170.method_9247("exclude")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> {
                                    class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                    String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
                                    class_3222 player = context.getSource().method_9207();
                                    // The held stack is only used for its id. exclusions store
                                    // registry ids, not stacks.
                                    class_1799 stack = player.method_6047();
                                    if (stack.method_7960()) {
                                        context.getSource().method_9213(class_2561.method_43470("You must be holding an item!"));
                                        return 0;
                                    }
                                    // itemId is what field_41178.method_10221 returns for the held
                                    // stack's method_7909.
                                    class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());

                                    Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                    if (groupOpt.isEmpty()) {
                                        context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
                                        return 0;
                                    }
                                    DataItemGroup old = groupOpt.get();
                                    pushUndo(context.getSource(), tabId, old);
                                    List<class_2960> exclusions = new ArrayList<>(old.exclusions);
                                    // A duplicate id is not added again, but the undo push and the
                                    // save still happen, so history gains an entry that changes
                                    // nothing.
                                    if (!exclusions.contains(itemId)) {
                                        exclusions.add(itemId);
                                    }
                                    DataItemGroup group = new DataItemGroup(old.id,
                                            old.optionalName(), old.optionalIcon(),
                                            Optional.of(old.replace), Optional.of(old.remove),
                                            Optional.of(exclusions), Optional.ofNullable(old.insertion),
                                            Optional.of(old.entries()));
                                    try {
                                        saveAndSync(context.getSource(), filename, group);
                                        context.getSource().method_9226(() -> class_2561.method_43470("Excluded ")
                                                .method_10852(stack.method_7964().method_27661().method_27692(class_124.field_1075))
                                                .method_27693(" from " + tabId), true);
                                        return 1;
                                    } catch (IOException e) {
                                        context.getSource().method_9213(class_2561.method_43470("Failed to update: " + e.getMessage()));
                                        return 0;
                                    }
                                })
                        )
                )

                .then(class_2170.method_9247("unexclude")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                                        .executes(context -> {
                                            class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                            int index = IntegerArgumentType.getInteger(context, "index");
                                            String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);

                                            Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                            if (groupOpt.isEmpty()) {
                                                context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
                                                return 0;
                                            }
                                            DataItemGroup old = groupOpt.get();
                                            // Indices follow the order of group.exclusions, the
                                            // same order listexclusions prints, so its numbers can
                                            // be used here.
                                            List<class_2960> exclusions = new ArrayList<>(old.exclusions);
                                            if (index < 0 || index >= exclusions.size()) {
                                                context.getSource().method_9213(class_2561.method_43470("Index " + index + " out of bounds"));
                                                return 0;
                                            }
                                            class_2960 removed = exclusions.remove(index);
                                            // The undo entry is pushed only after the bounds
                                            // check, so an out-of-range index leaves history
                                            // unchanged.
                                            pushUndo(context.getSource(), tabId, old);
                                            DataItemGroup group = new DataItemGroup(old.id,
                                                    old.optionalName(), old.optionalIcon(),
                                                    Optional.of(old.replace), Optional.of(old.remove),
                                                    Optional.of(exclusions), Optional.ofNullable(old.insertion),
                                                    Optional.of(old.entries()));
                                            try {
                                                saveAndSync(context.getSource(), filename, group);
                                                context.getSource().method_9226(() -> class_2561.method_43470("Unexcluded ")
                                                        .method_10852(class_2561.method_43470(removed.toString()).method_27692(class_124.field_1075))
                                                        .method_27693(" from " + tabId), true);
                                                return 1;
                                            } catch (IOException e) {
                                                context.getSource().method_9213(class_2561.method_43470("Failed to update: " + e.getMessage()));
                                                return 0;
                                            }
                                        })
                                )
                        )
                )

                .then(class_2170.method_9247("listexclusions")
                        .then(class_2170.method_9244("tab_id", class_2232.method_9441())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(context -> {
                                    class_2960 tabId = class_2232.method_9443(context, "tab_id");
                                    String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
                                    // Prints each excluded id with its index, which unexclude
                                    // takes as its argument.
                                    Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
                                    if (groupOpt.isEmpty()) {
                                        context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
                                        return 0;
                                    }
                                    DataItemGroup group = groupOpt.get();
                                    if (group.exclusions.isEmpty()) {
                                        context.getSource().method_9226(() -> class_2561.method_43470("No items excluded from " + tabId), false);
                                        return 1;
                                    }
                                    context.getSource().method_9226(() -> class_2561.method_43470("Excluded items in " + tabId + ":").method_27692(class_124.field_1065), false);
                                    for (int i = 0; i < group.exclusions.size(); i++) {
                                        int finalI = i;
                                        class_2960 id = group.exclusions.get(i);
                                        context.getSource().method_9226(() -> class_2561.method_43470("[" + finalI + "] ").method_27692(class_124.field_1080)
                                                .method_10852(class_2561.method_43470(id.toString()).method_27692(class_124.field_1068)), false);
                                    }
                                    return 1;
                                })
                        )
                );

        // The root must be registered before the aliases, because dispatcher.getRoot().getChild
        // looks the node up by name and would find nothing otherwise.
        dispatcher.register(baseCommand);
        // Both aliases redirect to the same node, so they share every subcommand and argument. A
        // redirect skips the target's requirement, so each alias checks method_9259(2) itself.
        dispatcher.register(class_2170.method_9247("creativelytweakedtweakedcreativemenu")
                .requires(source -> source.method_9259(2))
                .redirect(dispatcher.getRoot().getChild("tweakedcreativemenu")));
        dispatcher.register(class_2170.method_9247("cttcm")
                .requires(source -> source.method_9259(2))
                .redirect(dispatcher.getRoot().getChild("tweakedcreativemenu")));
    }

    /**
     * Handles both placement subcommands. It stores an Insertion that places tabId before or after
     * targetId and keeps every other field of the existing config.
     */
    private static int setPlacement(CommandContext<class_2168> context, DataItemGroup.Insertion.Order order) {
        class_2960 tabId = class_2232.method_9443(context, "tab_id");
        // targetId is not checked against the registry or groupData. Any id is stored as given.
        class_2960 targetId = class_2232.method_9443(context, "target_tab_id");
        String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
        Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
        if (groupOpt.isEmpty()) {
            // Unlike the other handlers, the error message names the create commands, because
            // placement needs a config to already exist.
            context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId + ". Use create or create keepitems first."));
            return 0;
        }
        DataItemGroup old = groupOpt.get();
        pushUndo(context.getSource(), tabId, old);
        DataItemGroup.Insertion insertion = new DataItemGroup.Insertion(order, targetId);
        DataItemGroup group = new DataItemGroup(old.id,
                old.optionalName(), old.optionalIcon(),
                Optional.of(old.replace), Optional.of(old.remove),
                Optional.of(old.exclusions), Optional.of(insertion),
                Optional.of(old.entries()));
        try {
            saveAndSync(context.getSource(), filename, group);
            // The message shows order.method_15434() between the two ids.
            context.getSource().method_9226(() -> class_2561.method_43470("Tab ")
                    .method_10852(class_2561.method_43470(tabId.toString()).method_27692(class_124.field_1075))
                    .method_27693(" will now appear " + order.method_15434() + " ")
                    .method_10852(class_2561.method_43470(targetId.toString()).method_27692(class_124.field_1075)), true);
            return 1;
        } catch (IOException e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to save: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Removes the first entry that EntryUtil.matchesHand accepts for the main-hand stack.
     */
    private static int removeItemByHand(CommandContext<class_2168> context) {
        class_2960 tabId = class_2232.method_9443(context, "tab_id");
        // This handler checks for a missing player itself and explains the problem, while most
        // others call method_9207.
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command must be run by a player."));
            return 0;
        }
        class_1799 hand = player.method_6047();
        if (hand.method_7960()) {
            context.getSource().method_9213(class_2561.method_43470("Hold an item in your main hand to remove it from the tab (or specify an index)."));
            return 0;
        }
        String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
        Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
        if (groupOpt.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
            return 0;
        }
        DataItemGroup group = groupOpt.get();
        List<DataItemGroup.Entry> entries = new ArrayList<>(group.entries());
        int found = -1;
        // Stops at the first match, so one call removes one entry even when the item appears
        // several times.
        for (int i = 0; i < entries.size(); i++) {
            if (EntryUtil.matchesHand(entries.get(i), hand)) {
                found = i;
                break;
            }
        }
        if (found < 0) {
            // The message points to itemindex, which lists every matching index, so the user can
            // switch to removal by index.
            context.getSource().method_9213(class_2561.method_43470("Held item is not in tab " + tabId + ". Use /tweakedcreativemenu itemindex " + tabId + " to find indices."));
            return 0;
        }
        DataItemGroup.Entry entryToRemove = entries.get(found);
        // The entry is described before it is removed, so the feedback names what was taken out.
        String entryName = EntryUtil.describe(entryToRemove);
        entries.remove(found);
        // group's own entry list is untouched, because the removal happened on the copy made from
        // group.entries().
        pushUndo(context.getSource(), tabId, group);
        DataItemGroup newGroup = new DataItemGroup(group.id, group.optionalName(), group.optionalIcon(),
                Optional.of(group.replace), Optional.of(group.remove),
                Optional.of(group.exclusions), Optional.ofNullable(group.insertion),
                Optional.of(entries));
        try {
            saveAndSync(context.getSource(), filename, newGroup);
            context.getSource().method_9226(() -> class_2561.method_43470("Removed ")
                    .method_10852(class_2561.method_43470(entryName).method_27692(class_124.field_1075))
                    .method_27693(" from " + tabId), true);
            return 1;
        } catch (IOException e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to save: " + e.getMessage()));
            return 0;
        }
    }

    private static int removeItemByIndex(CommandContext<class_2168> context) {
        class_2960 tabId = class_2232.method_9443(context, "tab_id");
        int index = IntegerArgumentType.getInteger(context, "index");
        String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
        Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
        if (groupOpt.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
            return 0;
        }
        DataItemGroup group = groupOpt.get();
        List<DataItemGroup.Entry> entries = new ArrayList<>(group.entries());
        if (index < 0 || index >= entries.size()) {
            // The message gives the valid range. With 3 entries and index 5, it reads "(0-2)".
            context.getSource().method_9213(class_2561.method_43470("Index " + index + " out of bounds (0-" + (entries.size() - 1) + ")"));
            return 0;
        }
        DataItemGroup.Entry entryToRemove = entries.get(index);
        String entryName = EntryUtil.describe(entryToRemove);
        entries.remove(index);
        pushUndo(context.getSource(), tabId, group);
        DataItemGroup newGroup = new DataItemGroup(group.id, group.optionalName(), group.optionalIcon(),
                Optional.of(group.replace), Optional.of(group.remove),
                Optional.of(group.exclusions), Optional.ofNullable(group.insertion),
                Optional.of(entries));
        try {
            saveAndSync(context.getSource(), filename, newGroup);
            context.getSource().method_9226(() -> class_2561.method_43470("Removed ")
                    .method_10852(class_2561.method_43470(entryName).method_27692(class_124.field_1075))
                    .method_27693(" from " + tabId), true);
            return 1;
        } catch (IOException e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to save: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Inserts the main-hand stack as one ItemEntry. index -1 means append.
     */
    private static int addItem(CommandContext<class_2168> context, int index) throws CommandSyntaxException {
        class_2960 tabId = class_2232.method_9443(context, "tab_id");
        String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
        class_3222 player = context.getSource().method_9207();
        class_1799 stack = player.method_6047();

        if (stack.method_7960()) {
            context.getSource().method_9213(class_2561.method_43470("You must be holding an item!"));
            return 0;
        }

        Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
        if (groupOpt.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId + ". Use /tweakedcreativemenu create first!"));
            return 0;
        }
        DataItemGroup group = groupOpt.get();
        List<DataItemGroup.Entry> entries = new ArrayList<>(group.entries());
        // The stored entry holds method_7972 of the held stack, not the held stack itself.
        var entry = new DataItemGroup.Entry.ItemEntry(stack.method_7972());
        // index equal to the size appends, and anything beyond it also appends. With 5 entries,
        // index 5 and index 7 both put the item at position 5.
        if (index >= 0 && index <= entries.size()) {
            entries.add(index, entry);
        } else {
            entries.add(entry);
        }

        DataItemGroup newGroup = new DataItemGroup(group.id,
                group.optionalName(), group.optionalIcon(),
                Optional.of(group.replace), Optional.of(group.remove),
                Optional.of(group.exclusions), Optional.ofNullable(group.insertion),
                Optional.of(entries));

        // The pre-edit group is recorded only after the new one is built, and before the save. A
        // failed save still leaves this entry on the stack.
        pushUndo(context.getSource(), tabId, group);
        try {
            saveAndSync(context.getSource(), filename, newGroup);
            context.getSource().method_9226(() -> class_2561.method_43470("Added ")
                    .method_10852(stack.method_7964().method_27661().method_27692(class_124.field_1075))
                    .method_27693(" to " + tabId), true);
            return 1;
        } catch (IOException e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to save: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Inserts every non-empty hotbar stack as consecutive entries, in slot order.
     */
    private static int addHotbar(CommandContext<class_2168> context, int index) throws CommandSyntaxException {
        class_2960 tabId = class_2232.method_9443(context, "tab_id");
        String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
        class_3222 player = context.getSource().method_9207();

        List<class_1799> hotbarStacks = new ArrayList<>();
        // Reads slots 0 to 8 through method_31548().method_5438. Empty slots are skipped, so the
        // gaps close up but the order stays.
        for (int i = 0; i < 9; i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (!s.method_7960()) hotbarStacks.add(s.method_7972());
        }
        if (hotbarStacks.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("Hotbar is empty!"));
            return 0;
        }

        Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
        if (groupOpt.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
            return 0;
        }
        DataItemGroup group = groupOpt.get();
        List<DataItemGroup.Entry> entries = new ArrayList<>(group.entries());
        // The same rule as addItem: an index from 0 to size inserts there, otherwise the stacks
        // are appended. With entries [A,B], index 1 and hotbar X,Y, the result is [A,X,Y,B], since
        // insertPos moves forward after each insert.
        int insertPos = (index >= 0 && index <= entries.size()) ? index : entries.size();
        for (class_1799 s : hotbarStacks) {
            entries.add(insertPos++, new DataItemGroup.Entry.ItemEntry(s));
        }

        DataItemGroup newGroup = new DataItemGroup(group.id, group.optionalName(), group.optionalIcon(),
                Optional.of(group.replace), Optional.of(group.remove),
                Optional.of(group.exclusions), Optional.ofNullable(group.insertion),
                Optional.of(entries));
        pushUndo(context.getSource(), tabId, group);
        try {
            saveAndSync(context.getSource(), filename, newGroup);
            context.getSource().method_9226(() -> class_2561.method_43470("Added ")
                    .method_10852(class_2561.method_43470(String.valueOf(hotbarStacks.size())).method_27692(class_124.field_1075))
                    .method_27693(" items from hotbar to " + tabId), true);
            return 1;
        } catch (IOException e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to save: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * How many missing ids are printed in chat. The written file always holds the full list.
     */
    private static final int MISSING_ITEMS_CHAT_LIMIT = 40;

    /**
     * Reports items from the field_41178 registry that end up in no creative tab after this mod's
     * groups are applied. It writes the full list to a file, echoes up to MISSING_ITEMS_CHAT_LIMIT
     * ids and returns the count.
     */
    private static int listMissingItems(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        // The method_45560 result is used to skip items for which method_45382 is false.
        class_7699 features = server.method_27728().method_45560();

        // Built before the registry loop, because collecting refreshes the tab contents through
        // the accessor.
        Set<class_2960> present = collectItemsInCreativeMenus(source);
        List<class_2960> missing = new ArrayList<>();
        for (class_1792 item : class_7923.field_41178) {
            // class_1802.field_8162 is never counted as missing.
            if (item == class_1802.field_8162) continue;
            if (!item.method_45382(features)) continue;
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (!present.contains(id)) missing.add(id);
        }
        // Sorting by the id's string gives the same order in chat and in the file on every run.
        missing.sort(Comparator.comparing(class_2960::toString));

        // When nothing is missing, this returns 1 and writes no file, so an earlier list file is
        // left as it was.
        if (missing.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("Every enabled item appears in at least one creative tab.")
                    .method_27692(class_124.field_1060), false);
            return 1;
        }

        // The list goes in the parent of the external groups directory, next to the directory
        // rather than inside it.
        Path outFile = ExternalDataGroupLoader.getExternalGroupsDir().getParent()
                .resolve("missing_from_creative.txt");
        try {
            Files.createDirectories(outFile.getParent());
            // newBufferedWriter with no options creates or truncates the file, so each run
            // replaces the earlier list.
            try (BufferedWriter writer = Files.newBufferedWriter(outFile, StandardCharsets.UTF_8)) {
                writer.write("# Items enabled in this world but not present in any creative tab");
                writer.newLine();
                writer.write("# Count: " + missing.size());
                writer.newLine();
                for (class_2960 id : missing) {
                    writer.write(id.toString());
                    writer.newLine();
                }
            }
        } catch (IOException e) {
            source.method_9213(class_2561.method_43470("Failed to write missing list: " + e.getMessage()));
            return 0;
        }

        // With 57 missing ids, chat shows the first 40 and then "... and 17 more."
        int chatCount = Math.min(MISSING_ITEMS_CHAT_LIMIT, missing.size());
        source.method_9226(() -> class_2561.method_43470("Found ")
                .method_10852(class_2561.method_43470(String.valueOf(missing.size())).method_27692(class_124.field_1075))
                .method_27693(" item(s) not in any creative tab. Showing first ")
                .method_10852(class_2561.method_43470(String.valueOf(chatCount)).method_27692(class_124.field_1075))
                .method_27693(":"), false);
        for (int i = 0; i < chatCount; i++) {
            class_2960 id = missing.get(i);
            source.method_9226(() -> class_2561.method_43470(" - ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(id.toString()).method_27692(class_124.field_1068)), false);
        }
        if (missing.size() > chatCount) {
            source.method_9226(() -> class_2561.method_43470("... and ")
                    .method_10852(class_2561.method_43470(String.valueOf(missing.size() - chatCount)).method_27692(class_124.field_1075))
                    .method_27693(" more."), false);
        }
        source.method_9226(() -> class_2561.method_43470("Full list written to ")
                .method_10852(class_2561.method_43470(outFile.toString()).method_27692(class_124.field_1054)), false);
        // The missing count is the command's result, so a run with nothing missing reports 1
        // through the early return.
        return missing.size();
    }

    /**
     * Builds the set of item ids that the tabs show once each stored group's remove, replace,
     * exclusions and items are applied, plus the items of custom groups.
     */
    private static Set<class_2960> collectItemsInCreativeMenus(class_2168 source) {
        MinecraftServer server = source.method_9211();
        // True only when a player ran the command and method_5687(2) holds for them. Non-player
        // sources get false.
        boolean hasPermissions = source.method_44023() != null && source.method_44023().method_5687(2);
        class_1761.class_8128 displayContext = new class_1761.class_8128(
                server.method_27728().method_45560(), hasPermissions, server.method_30611());
        ItemGroupsAccessor.invokeUpdateEntries(displayContext);
        // Four tab keys from class_7706 are left out of the count, and createAllWithKeepItems
        // skips the same four.
        Set<class_2960> skip = Set.of(
                class_7706.field_40200.method_29177(),
                class_7706.field_40206.method_29177(),
                class_7706.field_40199.method_29177(),
                class_7706.field_41063.method_29177());
        Set<class_2960> present = new HashSet<>();

        for (class_2960 tabId : class_7923.field_44687.method_10235()) {
            if (skip.contains(tabId)) continue;
            class_1761 itemGroup = class_7923.field_44687.method_10223(tabId);
            if (itemGroup == null) continue;
            DataItemGroup data = DataItemGroupManager.groupData.get(tabId);
            // A removed tab contributes nothing.
            if (data != null && data.remove()) continue;
            // A replacing tab contributes only its own items. The tab's method_47313 stacks are
            // ignored.
            if (data != null && data.replace()) {
                addItemIds(present, data.items());
                continue;
            }
            // Otherwise the tab's stacks count minus the excluded ids, and the group's items are
            // added on top. For a tab with stacks A, B, C, exclusions [B] and items [D], the
            // result is A, C, D.
            for (class_1799 stack : itemGroup.method_47313()) {
                if (stack.method_7960()) continue;
                class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
                if (data != null && data.exclusions.contains(id)) continue;
                present.add(id);
            }
            if (data != null) addItemIds(present, data.items());
        }

        // Custom groups are counted separately from the registry loop, again skipping any marked
        // remove.
        for (DataItemGroup data : DataItemGroupManager.getCustomGroups().values()) {
            if (data.remove()) continue;
            addItemIds(present, data.items());
        }
        return present;
    }

    /**
     * Adds the registry id of each non-empty stack to present. Duplicates fold away because
     * present is a set.
     */
    private static void addItemIds(Set<class_2960> present, Collection<class_1799> stacks) {
        for (class_1799 stack : stacks) {
            if (!stack.method_7960()) {
                present.add(class_7923.field_41178.method_10221(stack.method_7909()));
            }
        }
    }

    /**
     * Removes tab entries matching the hotbar stacks. It fails with 0, saving nothing and
     * recording no undo, when the hotbar is empty or nothing matches.
     */
    private static int removeHotbar(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2960 tabId = class_2232.method_9443(context, "tab_id");
        String filename = ExternalDataGroupLoader.getFilenameFromId(tabId);
        class_3222 player = context.getSource().method_9207();

        List<class_1799> hotbarStacks = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            class_1799 s = player.method_31548().method_5438(i);
            // These stacks are only compared and never stored, so they are kept as read, with no
            // method_7972.
            if (!s.method_7960()) hotbarStacks.add(s);
        }
        if (hotbarStacks.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("Hotbar is empty!"));
            return 0;
        }

        Optional<DataItemGroup> groupOpt = ExternalDataGroupLoader.readExternalGroup(filename, context.getSource().method_9211().method_30611());
        if (groupOpt.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No external config found for " + tabId));
            return 0;
        }
        DataItemGroup group = groupOpt.get();
        List<DataItemGroup.Entry> entries = new ArrayList<>(group.entries());

        // Each hotbar stack removes at most one matching entry
        int removed = 0;
        // The break after each removal ends the inner scan before the shifted indices matter. A
        // hotbar with two equal stacks and a tab with three matching entries removes two of them.
        for (class_1799 hotbarStack : hotbarStacks) {
            for (int i = 0; i < entries.size(); i++) {
                if (EntryUtil.matchesHand(entries.get(i), hotbarStack)) {
                    entries.remove(i);
                    removed++;
                    break;
                }
            }
        }
        if (removed == 0) {
            context.getSource().method_9213(class_2561.method_43470("No hotbar items found in tab " + tabId));
            return 0;
        }

        DataItemGroup newGroup = new DataItemGroup(group.id, group.optionalName(), group.optionalIcon(),
                Optional.of(group.replace), Optional.of(group.remove),
                Optional.of(group.exclusions), Optional.ofNullable(group.insertion),
                Optional.of(entries));
        pushUndo(context.getSource(), tabId, group);
        try {
            saveAndSync(context.getSource(), filename, newGroup);
            // The lambda needs an effectively final copy of the counter.
            int finalRemoved = removed;
            context.getSource().method_9226(() -> class_2561.method_43470("Removed ")
                    .method_10852(class_2561.method_43470(String.valueOf(finalRemoved)).method_27692(class_124.field_1075))
                    .method_27693(" hotbar item(s) from " + tabId), true);
            return 1;
        } catch (IOException e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to save: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Runs the keepitems capture for every registered tab that has no config file yet, apart from
     * the four skipped keys and the mod's own namespace. Every group is built first and the saves
     * come after.
     */
    private static int createAllWithKeepItems(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        Set<class_2960> skip = new HashSet<>(Set.of(
                class_7706.field_40200.method_29177(),
                class_7706.field_40206.method_29177(),
                class_7706.field_40199.method_29177(),
                class_7706.field_41063.method_29177()));
        Path configDir = ExternalDataGroupLoader.getExternalGroupsDir();
        List<class_2960> toCreate = new ArrayList<>();
        for (class_2960 id : class_7923.field_44687.method_10235()) {
            if (skip.contains(id)) continue;
            // Tabs in the tweaked_creative_menu namespace are left out.
            if ("tweaked_creative_menu".equals(id.method_12836())) continue;
            String filename = ExternalDataGroupLoader.getFilenameFromId(id);
            // A tab that already has a config file is never overwritten.
            if (Files.exists(configDir.resolve(filename))) continue;
            toCreate.add(id);
        }
        if (toCreate.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("No tabs to create (all vanilla/mod tabs already have config or were skipped)."), true);
            return 0;
        }
        for (class_2960 id : toCreate) {
            // All stored groups for the chosen tabs leave groupData before the single refresh
            // below, so none is registered while the stacks are captured.
            DataItemGroupManager.groupData.remove(id);
        }
        boolean hasPermissions = source.method_44023() != null && source.method_44023().method_5687(2);
        class_1761.class_8128 displayContext = new class_1761.class_8128(
                server.method_27728().method_45560(),
                hasPermissions,
                server.method_30611());
        // One refresh serves every tab captured in the loop below.
        ItemGroupsAccessor.invokeUpdateEntries(displayContext);

        List<DataItemGroup> groups = new ArrayList<>();
        for (class_2960 id : toCreate) {
            class_1761 itemGroup = class_7923.field_44687.method_10223(id);
            // Ids whose registry lookup returns null are dropped here, so totalCount can be
            // smaller than toCreate.
            if (itemGroup == null) continue;
            Collection<class_1799> stacks = itemGroup.method_47313();
            List<DataItemGroup.Entry> entries = new ArrayList<>();
            for (class_1799 stack : stacks) {
                // Each stack goes through method_7972 before it is wrapped, and empty tabs get the
                // same filler as create keepitems.
                entries.add(new DataItemGroup.Entry.ItemEntry(stack.method_7972()));
            }
            if (entries.isEmpty()) {
                class_1799 filler = class_1802.field_8077.method_7854();
                filler.method_57379(class_9334.field_49631, class_2561.method_43470("Empty Tab").method_27692(class_124.field_1061));
                entries.add(new DataItemGroup.Entry.ItemEntry(filler));
            }
            groups.add(new DataItemGroup(id,
                    Optional.empty(), Optional.empty(),
                    Optional.of(true), Optional.of(false),
                    Optional.empty(), Optional.empty(),
                    Optional.of(entries)));
        }

        // A failed save is reported and the loop goes on, so one bad tab does not stop the others.
        int ok = 0;
        for (DataItemGroup group : groups) {
            try {
                saveAndSync(source, ExternalDataGroupLoader.getFilenameFromId(group.id), group);
                ok++;
            } catch (IOException e) {
                source.method_9213(class_2561.method_43470("Failed to save " + group.id + ": " + e.getMessage()));
            }
        }
        int successCount = ok;
        int totalCount = groups.size();
        source.method_9226(() -> class_2561.method_43470("Created management with keepitems for " + successCount + " tab(s)."
                + (successCount < totalCount ? " Some failed (see errors above)." : "")), true);
        // Returns how many tabs were saved. It is 0 when every save failed, and the early return
        // also gives 0 when there was nothing to create.
        return ok;
    }
}
