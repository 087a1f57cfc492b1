// Stand-in for Brigadier's RootCommandNode.
package com.mojang.brigadier.tree;

import java.util.Map;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class RootCommandNode<S> extends CommandNode<S> {
	public RootCommandNode() {
		super(null, source -> true, null);
	}

	@Override public String getName() { return ""; }
	@Override public void parse(StringReader reader, Map<String, Object> arguments) { }
	@Override public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) { }
}
