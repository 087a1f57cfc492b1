// Stand-in for Minecraft's CommandSource (class_2172).
package net.minecraft;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface class_2172 {
	boolean method_9259(int level);

	/** Offers each id that starts with what is typed, or whose path does for the minecraft namespace. */
	static CompletableFuture<Suggestions> method_9270(Iterable<class_2960> candidates, SuggestionsBuilder builder) {
		String remaining = builder.getRemaining();
		for (class_2960 id : candidates) {
			if (id.toString().startsWith(remaining) || id.method_12836().equals("minecraft") && id.method_12832().startsWith(remaining)) {
				builder.suggest(id.toString());
			}
		}
		return builder.buildFuture();
	}
}
