/*
 * Reads, writes and deletes item group definitions kept as JSON files in an itemgroups folder
 * under the mod's config directory, and puts the groups it loads into
 * DataItemGroupManager.groupData keyed by group id. Loading decodes each field of a file on its
 * own, so an entry that cannot be decoded becomes an InvalidEntry placeholder holding its raw JSON
 * instead of sinking the whole group. Saving writes that raw JSON back as it was read when any
 * placeholder is present, and uses the strict codec otherwise. Ids and filenames map to each other
 * through an underscore join, and every public method that takes a filename accepts it with or
 * without the .json suffix.
 */
package me.valmenia.tweakedcreativemenu.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import me.valmenia.tweakedcreativemenu.TweakedCreativeMenu;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6903;
import net.minecraft.class_7225;

public class ExternalDataGroupLoader {
    /**
     * Recomputed on each call from the config path, so every reader and writer below resolves
     * files against the same folder.
     */
    public static Path getExternalGroupsDir() {
        return TweakedCreativeMenu.getConfigPath().resolve("tweaked_creative_menu").resolve("itemgroups");
    }

    public static void loadExternalGroups(class_7225.class_7874 registries) {
        Path dir = getExternalGroupsDir();
        // A missing folder is created so there is a place to drop files; if creation fails there
        // is nothing to list, so loading stops with only a logged error.
        if (!Files.exists(dir)) {
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                TweakedCreativeMenu.LOGGER.error("Failed to create external item groups directory: ", e);
                return;
            }
        }
        // Files.list sees only direct children of the folder, and try-with-resources closes the
        // stream to release the directory handle. A file that fails to read or decode yields an
        // empty Optional and is skipped, so one bad file does not stop the others.
        try (Stream<Path> paths = Files.list(dir)) {
            paths
                .filter(file -> file.toString().endsWith(".json"))
                .forEach(file -> readGroupFile(file.getFileName().toString(), registries)
                    .ifPresent(group -> {
                        DataItemGroupManager.groupData.put(group.id, group);
                        // Placeholders stay in the group, so it still loads; the count only drives
                        // the warning.
                        long invalidCount = group.entries().stream()
                            .filter(e -> e instanceof DataItemGroup.Entry.InvalidEntry)
                            .count();
                        if (invalidCount > 0) {
                            TweakedCreativeMenu.LOGGER.warn("Loaded {} with {} invalid entries (missing items or unsupported components)",
                                file.getFileName(), invalidCount);
                        }
                    }));
        } catch (IOException e) {
            TweakedCreativeMenu.LOGGER.error("Failed to list external item groups: ", e);
        }
    }

    /**
     * Joins the two parts of the id with an underscore and adds .json; idFromFilename splits the
     * name again at its first underscore.
     */
    public static String getFilenameFromId(class_2960 id) {
        return id.method_12836() + "_" + id.method_12832() + ".json";
    }

    public static class_2960 idFromFilename(String filename) {
        // The suffix check makes both "my_group" and "my_group.json" valid input; 5 is the length
        // of ".json".
        String base = filename.endsWith(".json") ? filename.substring(0, filename.length() - 5) : filename;
        // Only the first underscore separates: "my_group.json" gives base "my_group", sep 2, and
        // the parts "my" and "group". A base with no underscore goes to the single-argument
        // factory instead.
        int sep = base.indexOf('_');
        if (sep < 0) return class_2960.method_60654(base);
        return class_2960.method_60655(base.substring(0, sep), base.substring(sep + 1));
    }

    /**
     * Saves a group element to disk using the raw/external JSON filename convention
     * 
     * @param filename Filename with extension, e.g.: my_group.json
     * @see #getFilenameFromId(class_2960) Use this method to get the raw filename from an item group Identifier
     */
    public static void saveExternalGroup(String filename, DataItemGroup group, class_7225.class_7874 registries) throws IOException {
        Path dir = getExternalGroupsDir();
        // The folder is created on demand so saving works even if loadExternalGroups never ran.
        Files.createDirectories(dir);
        if (!filename.endsWith(".json")) {
            filename += ".json";
        }
        Path file = dir.resolve(filename);
        // The same registry-bound ops are built in readGroupFile, so a group is written with the
        // context it is later read back with.
        class_6903<JsonElement> ops = registries.method_57093(JsonOps.INSTANCE);
        boolean hasInvalid = group.entries().stream()
            .anyMatch(e -> e instanceof DataItemGroup.Entry.InvalidEntry);

        // Any placeholder sends the whole group through encodeGroupLenient, which writes each
        // placeholder's stored raw JSON back as it was read.
        if (hasInvalid) {
            JsonElement json = encodeGroupLenient(group, ops);
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                // Unlike the strict branch, fields that fail to encode are left out rather than
                // raising an IOException, so a file is written even when parts of the group cannot
                // be encoded.
                new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
            }
        } else {
            // An encode error is logged and, like a write error, reaches the caller as an
            // IOException.
            JsonElement json = DataItemGroup.CODEC.encodeStart(ops, group)
                .resultOrPartial(s -> {
                    TweakedCreativeMenu.LOGGER.error("Failed to encode item group: {}", s);
                })
                .orElseThrow(() -> new IOException("Failed to encode item group " + group.id));
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                gson.toJson(json, writer);
            }
        }
    }

    /**
     * @param filename Filename with extension, e.g.: my_group.json
     * @see #getFilenameFromId(class_2960)
     */
    public static Optional<DataItemGroup> readExternalGroup(String filename, class_7225.class_7874 registries) {
        // Public entry to readGroupFile; it returns the group without touching
        // DataItemGroupManager.groupData.
        return readGroupFile(filename, registries);
    }

    /**
     * @param filename Filename with extension, e.g.: my_group.json
     * @see #getFilenameFromId(class_2960)
     */
    private static Optional<DataItemGroup> readGroupFile(String filename, class_7225.class_7874 registries) {
        Path dir = getExternalGroupsDir();
        if (!filename.endsWith(".json")) {
            filename += ".json";
        }
        Path file = dir.resolve(filename);
        // A missing file returns empty without logging anything.
        if (!Files.exists(file)) return Optional.empty();
        class_6903<JsonElement> ops = registries.method_57093(JsonOps.INSTANCE);

        try (BufferedReader reader = Files.newBufferedReader(file)) {
            // Gson returns null for an empty file, which decodeGroupLenient turns into an empty
            // result that the log below reports as invalid root JSON, just as it does for an array
            // or primitive root.
            JsonElement json = new Gson().fromJson(reader, JsonElement.class);
            Optional<DataItemGroup> group = decodeGroupLenient(json, filename, ops);
            if (group.isEmpty()) {
                TweakedCreativeMenu.LOGGER.error("Failed to decode external item group {}: invalid root JSON", filename);
            }
            return group;
        } catch (IOException | JsonParseException e) {
            TweakedCreativeMenu.LOGGER.error("Failed to read external item group {}: ", filename, e);
            return Optional.empty();
        }
    }

    /**
     * Decodes a DataItemGroup from a JSON element, but instead of failing the entire group
     * when a single entry cannot be decoded (e.g. item no longer exists), creates an
     * InvalidEntry placeholder for that entry.
     */
    private static Optional<DataItemGroup> decodeGroupLenient(JsonElement json, String filename, class_6903<JsonElement> ops) {
        // Only a JSON object root is accepted; the entries inside it may still be invalid.
        if (json == null || !json.isJsonObject()) {
            return Optional.empty();
        }
        JsonObject root = json.getAsJsonObject();
        class_2960 id = root.has("id") ? class_2960.method_12829(root.get("id").getAsString()) : null;
        // A missing id, or one the parser rejects with null, falls back to the filename, e.g.
        // "my_group.json" gives the same id as idFromFilename("my_group").
        if (id == null) id = idFromFilename(filename);
        Optional<String> name = root.has("name") ? Optional.of(root.get("name").getAsString()) : Optional.empty();
        Optional<class_1799> icon = Optional.empty();
        if (root.has("icon")) {
            // An icon that fails to decode is dropped rather than failing the group.
            icon = class_1799.field_24671.decode(ops, root.get("icon")).result().map(p -> p.getFirst());
        }
        Optional<Boolean> replace = root.has("replace") ? Optional.of(root.get("replace").getAsBoolean()) : Optional.empty();
        Optional<Boolean> remove = root.has("remove") ? Optional.of(root.get("remove").getAsBoolean()) : Optional.empty();
        List<class_2960> exclusions = new ArrayList<>();
        // Exclusion strings the parser rejects are skipped; a missing or non-array field yields an
        // empty list.
        if (root.has("exclusions") && root.get("exclusions").isJsonArray()) {
            for (JsonElement el : root.get("exclusions").getAsJsonArray()) {
                class_2960 ex = class_2960.method_12829(el.getAsString());
                if (ex != null) exclusions.add(ex);
            }
        }
        Optional<DataItemGroup.Insertion> insertion = Optional.empty();
        if (root.has("insertion")) {
            // Like the icon, an undecodable insertion is left empty.
            insertion = DataItemGroup.Insertion.CODEC.decode(ops, root.get("insertion")).result().map(p -> p.getFirst());
        }
        List<DataItemGroup.Entry> entries = parseEntriesLenient(root.get("entries"), ops);
        // Exclusions and entries are always present, possibly as empty lists, while the other
        // optional fields stay empty when absent or undecodable.
        return Optional.of(new DataItemGroup(id, name, icon, replace, remove, Optional.of(exclusions), insertion, Optional.of(entries)));
    }

    /**
     * Parses an entries array leniently. Each valid entry is kept, each undecodable entry
     * becomes an InvalidEntry placeholder
     */
    private static List<DataItemGroup.Entry> parseEntriesLenient(JsonElement entriesEl, class_6903<JsonElement> ops) {
        List<DataItemGroup.Entry> entries = new ArrayList<>();
        // A missing or non-array field gives a group with no entries rather than a decode failure.
        if (entriesEl == null || !entriesEl.isJsonArray()) return entries;

        // Entries keep their file order, each placeholder sitting in the slot of the entry it
        // replaces, so a later save writes them back in place.
        for (JsonElement el : entriesEl.getAsJsonArray()) {
            var decoded = DataItemGroup.Entry.CODEC.decode(ops, el);
            if (decoded.result().isPresent()) {
                entries.add(decoded.result().get().getFirst());
            } else {
                entries.add(parseInvalidEntry(el));
            }
        }
        return entries;
    }

    /**
     * Attempts to extract a human-readable label and item identifier from an undecodable entry JSON
     */
    private static DataItemGroup.Entry.InvalidEntry parseInvalidEntry(JsonElement el) {
        String label = "invalid";
        Optional<class_2960> itemId = Optional.empty();
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            // Keys are checked in the order tag, loot_table, id, and only the first present one
            // sets the label: {"tag":"minecraft:logs"} gives "#minecraft:logs", and
            // {"loot_table":"x:y"} gives "loot:x:y".
            if (obj.has("tag")) {
                label = "#" + obj.get("tag").getAsString();
            } else if (obj.has("loot_table")) {
                label = "loot:" + obj.get("loot_table").getAsString();
            } else if (obj.has("id")) {
                String idStr = obj.get("id").getAsString();
                label = idStr;
                // Only an id entry carries an item id, and only when the parser accepts the
                // string; a non-object element keeps the label "invalid".
                itemId = Optional.ofNullable(class_2960.method_12829(idStr));
            }
        }
        // The element itself is stored so encodeGroupLenient can write it back unchanged.
        return new DataItemGroup.Entry.InvalidEntry(itemId, label, el);
    }

    /**
     * Encodes a DataItemGroup to JSON, using the original rawJson for invalid entries
     * so that valid entries can still be re-encoded normally.
     */
    private static JsonElement encodeGroupLenient(DataItemGroup group, class_6903<JsonElement> ops) {
        // The root is built by hand since the strict codec is bypassed: replace, remove,
        // exclusions and entries are always written, while name, icon and insertion appear only
        // when set and, for icon and insertion, only when they encode.
        JsonObject root = new JsonObject();
        root.addProperty("id", group.id().toString());
        if (group.name() != null) {
            root.addProperty("name", group.name());
        }
        if (group.icon() != null) {
            class_1799.field_24671.encodeStart(ops, group.icon())
                .result().ifPresent(j -> root.add("icon", j));
        }
        root.addProperty("replace", group.replace());
        root.addProperty("remove", group.remove());
        JsonArray exclusions = new JsonArray();
        for (class_2960 ex : group.exclusions) {
            exclusions.add(ex.toString());
        }
        root.add("exclusions", exclusions);
        if (group.insertion != null) {
            DataItemGroup.Insertion.CODEC.encodeStart(ops, group.insertion)
                .result().ifPresent(j -> root.add("insertion", j));
        }
        JsonArray entriesArr = new JsonArray();
        for (DataItemGroup.Entry entry : group.entries()) {
            // A placeholder with raw JSON is copied verbatim; one without goes through the codec
            // like a normal entry.
            if (entry instanceof DataItemGroup.Entry.InvalidEntry invalid && invalid.rawJson() != null) {
                entriesArr.add(invalid.rawJson());
            } else {
                DataItemGroup.Entry.CODEC.encodeStart(ops, entry)
                    .result().ifPresent(entriesArr::add);
            }
        }
        root.add("entries", entriesArr);
        return root;
    }

    /**
     * @param filename Filename with extension, e.g.: my_group.json
     * @see #getFilenameFromId(class_2960)
     */
    public static void removeExternalGroup(String filename, class_7225.class_7874 registries) throws IOException {
        Path dir = getExternalGroupsDir();
        if (!filename.endsWith(".json")) {
            filename += ".json";
        }
        Path file = dir.resolve(filename);
        // The file is read before deletion because the group id lives inside it and may differ
        // from the filename; the in-memory group is dropped by that id.
        if (Files.exists(file)) {
            readGroupFile(filename, registries)
                .ifPresent(group -> DataItemGroupManager.groupData.remove(group.id));
        }
        // Runs even when the file could not be decoded, so an unreadable file is still removed
        // from disk.
        Files.deleteIfExists(file);
    }
}
