/*
 * Models one managed creative tab, decoded from a tab file through CODEC: its id, optional name
 * and icon, its flags and exclusions, an optional placement and ordered entries. On the server,
 * setupItems turns the entries into stacks, and sync sends the group and then those stacks to a
 * player. On the client the group arrives through PACKET_CODEC and setItems stores the stacks.
 * getDummyItemGroup builds, on first use, a tab of its own for a group that no registry holds;
 * that tab reads name, icon and id from the enclosing group. Entry's hand-written codec picks the
 * variant by which key the JSON object holds.
 */
package me.valmenia.tweakedcreativemenu.data;

import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import me.valmenia.tweakedcreativemenu.TweakedCreativeMenu;
import me.valmenia.tweakedcreativemenu.networking.payload.SyncDataGroupCategoryPayload;
import me.valmenia.tweakedcreativemenu.networking.payload.SyncDataGroupEntriesPayload;
import me.valmenia.tweakedcreativemenu.util.DummyItemGroup;

import net.minecraft.class_173;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3542;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8567;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * One managed creative tab: the contents of a tab file. Absent flags are false and absent lists
 * empty; the resolved stacks come from setupItems on the server and from the entries payload on
 * the client.
 */
public class DataItemGroup {
	/**
	 * Only id is required. The getters wrap the flags and lists in Optional.of, so encoding writes
	 * them even at their defaults: replace false comes out as "replace": false. Insertion uses
	 * ofNullable, so a group with no placement writes no insertion key.
	 */
	public static final Codec<DataItemGroup> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			class_2960.field_25139.fieldOf("id").forGetter(DataItemGroup::id),
			Codec.STRING.optionalFieldOf("name").forGetter(DataItemGroup::optionalName),
			class_1799.field_24671.optionalFieldOf("icon").forGetter(DataItemGroup::optionalIcon),
			Codec.BOOL.optionalFieldOf("replace").forGetter(group -> Optional.of(group.replace)),
			Codec.BOOL.optionalFieldOf("remove").forGetter(group -> Optional.of(group.remove)),
			class_2960.field_25139.listOf().optionalFieldOf("exclusions").forGetter(group -> Optional.of(group.exclusions)),
			Insertion.CODEC.optionalFieldOf("insertion").forGetter(group -> Optional.ofNullable(group.insertion)),
			Entry.CODEC.listOf().optionalFieldOf("entries").forGetter(group -> Optional.of(group.entries))
	).apply(instance, DataItemGroup::new));
	/**
	 * Invalid entries only live in the server's files, so the packet carries the group without
	 * them; the client gets the stacks from the entries payload.
	 */
	public static final class_9139<class_9129, DataItemGroup> PACKET_CODEC = class_9135.method_56896(CODEC).method_56432(Function.identity(),
			group -> new DataItemGroup(group.id, group.name, group.icon, Optional.of(group.replace), Optional.of(group.remove),
					Optional.of(group.exclusions), Optional.ofNullable(group.insertion),
					Optional.of(group.entries.stream().filter(entry -> !(entry instanceof Entry.InvalidEntry)).toList())));

	public final class_2960 id;
	public final boolean replace;
	public final boolean remove;
	public final List<class_2960> exclusions;
	/**
	 * Null when the file has no insertion, so a reader must check before using order or target.
	 */
	public final Insertion insertion;
	private final Optional<String> name;
	private final Optional<class_1799> icon;
	private final List<Entry> entries;
	/**
	 * Starts empty, so a group that was neither set up nor filled by the entries payload adds no
	 * stacks to its tab.
	 */
	private List<class_1799> items = List.of();
	/**
	 * Built on the first getDummyItemGroup call and kept, so every later call returns the same
	 * tab.
	 */
	private DummyItemGroup dummyItemGroup;

	/**
	 * Absent values collapse to defaults here: false flags, empty lists and a null insertion. Name
	 * and icon stay Optional so the codec can still tell them missing.
	 */
	public DataItemGroup(class_2960 id, Optional<String> name, Optional<class_1799> icon, Optional<Boolean> replace, Optional<Boolean> remove,
			Optional<List<class_2960>> exclusions, Optional<Insertion> insertion, Optional<List<Entry>> entries) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.replace = replace.orElse(false);
		this.remove = remove.orElse(false);
		this.exclusions = exclusions.orElse(List.of());
		this.insertion = insertion.orElse(null);
		this.entries = entries.orElse(List.of());
	}

	public class_2960 id() { return id; }
	/**
	 * Name and icon come back as null rather than Optional, so callers such as ItemGroupMixin test
	 * for null before overriding.
	 */
	public String name() { return name.orElse(null); }
	public class_1799 icon() { return icon.orElse(null); }
	public boolean replace() { return replace; }
	public boolean remove() { return remove; }
	public List<Entry> entries() { return entries; }
	public Optional<String> optionalName() { return name; }
	public Optional<class_1799> optionalIcon() { return icon; }
	public List<class_1799> items() { return items; }

	/**
	 * Takes the stacks the server resolved, as the entries payload brings them.
	 */
	public void setItems(List<class_1799> items) {
		this.items = items;
	}

	/**
	 * Resolves the entries into stacks, in order: an item gives its stack, a tag every item in it,
	 * a loot table the stacks it gives, an invalid entry nothing.
	 */
	public void setupItems(MinecraftServer server) {
		// A new list replaces items at the end, so running this again drops the previous stacks
		// rather than appending to them.
		List<class_1799> stacks = new ArrayList<>();
		for (Entry entry : entries) {
			if (entry instanceof Entry.ItemEntry itemEntry) {
				stacks.add(itemEntry.item().method_7972());
			} else if (entry instanceof Entry.TagEntry tagEntry) {
				// Walks the whole field_41178 registry and keeps each item whose method_7854 stack
				// is in the tag. The stacks therefore come out in that registry's iteration order,
				// not the tag's order.
				for (class_1792 item : class_7923.field_41178) {
					if (item.method_7854().method_31573(tagEntry.tag())) stacks.add(item.method_7854());
				}
			} else if (entry instanceof Entry.LootTableEntry lootEntry) {
				// The loot context gets only the world from method_30002 and the field_1175
				// parameter set; the table is given no other parameters.
				class_8567 parameters = new class_8567.class_8568(server.method_30002()).method_51875(class_173.field_1175);
				// Each generated stack goes straight into the shared list, so entry order holds
				// across mixed entry kinds.
				server.method_58576().method_58295(lootEntry.lootTableId()).method_51882(parameters, stacks::add);
			}
		}
		items = stacks;
	}

	/**
	 * Sends this group, then its stacks, to the player.
	 */
	public void sync(class_3222 player) {
		// The category payload must go first: the client's entries handler drops stacks for an id
		// it does not hold yet.
		TweakedCreativeMenu.getNetworkHelper().sendToPlayer(player, new SyncDataGroupCategoryPayload(id, this));
		TweakedCreativeMenu.getNetworkHelper().sendToPlayer(player, new SyncDataGroupEntriesPayload(id, items));
	}

	/**
	 * This group's own creative tab, created once. Its stacks, name and icon come from this group
	 * when the tab rebuilds.
	 */
	public DummyItemGroup getDummyItemGroup() {
		if (dummyItemGroup == null) dummyItemGroup = new CustomItemGroup();
		return dummyItemGroup;
	}

	/**
	 * A tab that lives in no registry. ItemGroupMixin cancels the vanilla rebuild for it and fills
	 * its stacks from this group, which is why the entries callback adds nothing.
	 */
	private class CustomItemGroup extends class_1761 implements DummyItemGroup {
		CustomItemGroup() {
			// The title is the group's name or, lacking one, the id string, such as mymod:stuff.
			// The icon falls back to the stack from field_8077.
			super(class_1761.class_7915.field_41049, 0, class_1761.class_7916.field_41052, class_2561.method_43470(name.orElse(id.toString())),
					() -> icon.orElseGet(class_1802.field_8077::method_7854), (displayContext, stacks) -> { });
		}

		/**
		 * Reports the enclosing group's id, the same key under which DataItemGroupManager stores
		 * the group.
		 */
		@Override
		public class_2960 getIdentifier() {
			return id;
		}
	}

	/**
	 * Places a tab before or after the target tab id; both keys are required once an insertion
	 * object is present.
	 */
	public record Insertion(Order order, class_2960 target) {
		public static final Codec<Insertion> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				Order.CODEC.fieldOf("order").forGetter(Insertion::order),
				class_2960.field_25139.fieldOf("target").forGetter(Insertion::target)
		).apply(instance, Insertion::new));

		public enum Order implements class_3542 {
			BEFORE("before"),
			AFTER("after");

			/**
			 * Decodes and encodes by the names method_15434 returns, so a file holds "before" or
			 * "after".
			 */
			public static final Codec<Order> CODEC = class_3542.method_28140(Order::values);
			private final String name;

			Order(String name) {
				this.name = name;
			}

			@Override
			public String method_15434() {
				return name;
			}
		}
	}

	/**
	 * One entry of a tab file: an item stack, {"tag": id} or {"loot_table": id}.
	 */
	public interface Entry {
		/**
		 * Checked in a fixed order. An object with a tag key is a TagEntry even if it also has
		 * loot_table; then loot_table is tried, and anything else is read as an item stack.
		 */
		Codec<Entry> CODEC = new Codec<>() {
			@Override
			public <T> DataResult<Pair<Entry, T>> decode(DynamicOps<T> ops, T input) {
				// Each branch returns the whole input as the remainder, not what the sub-codec
				// left over.
				if (ops.get(input, "tag").result().isPresent()) return TagEntry.CODEC.decode(ops, input).map(pair -> Pair.of(pair.getFirst(), input));
				if (ops.get(input, "loot_table").result().isPresent()) return LootTableEntry.CODEC.decode(ops, input).map(pair -> Pair.of(pair.getFirst(), input));
				return ItemEntry.CODEC.decode(ops, input).map(pair -> Pair.of(pair.getFirst(), input));
			}

			@Override
			public <T> DataResult<T> encode(Entry entry, DynamicOps<T> ops, T prefix) {
				// Any other Entry, InvalidEntry among them, gives an error result instead of
				// output.
				if (entry instanceof TagEntry tagEntry) return TagEntry.CODEC.encode(tagEntry, ops, prefix);
				if (entry instanceof LootTableEntry lootEntry) return LootTableEntry.CODEC.encode(lootEntry, ops, prefix);
				if (entry instanceof ItemEntry itemEntry) return ItemEntry.CODEC.encode(itemEntry, ops, prefix);
				return DataResult.error(() -> "Cannot encode " + entry);
			}
		};

		record ItemEntry(class_1799 item) implements Entry {
			static final Codec<ItemEntry> CODEC = class_1799.field_24671.xmap(ItemEntry::new, ItemEntry::item);
		}

		record TagEntry(class_6862<class_1792> tag) implements Entry {
			/**
			 * Reads only the tag key of the object, as an item tag id.
			 */
			static final Codec<TagEntry> CODEC = class_6862.method_40090(class_7924.field_41197).fieldOf("tag").xmap(TagEntry::new, TagEntry::tag).codec();
		}

		record LootTableEntry(class_5321<class_52> lootTableId) implements Entry {
			static final Codec<LootTableEntry> CODEC = class_5321.method_39154(class_7924.field_50079).fieldOf("loot_table").xmap(LootTableEntry::new, LootTableEntry::lootTableId).codec();
		}

		/**
		 * An entry that no longer decodes, kept with its raw JSON so a save writes it back.
		 */
		record InvalidEntry(Optional<class_2960> itemId, String rawLabel, JsonElement rawJson) implements Entry {
			/**
			 * True only when the entry kept an item id equal to the registry id of the hand
			 * stack's item. An entry with no id matches nothing.
			 */
			public boolean matchesHand(class_1799 hand) {
				return itemId.isPresent() && itemId.get().equals(class_7923.field_41178.method_10221(hand.method_7909()));
			}
		}
	}
}
