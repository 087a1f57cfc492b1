// Stand-in for Brigadier's CommandDispatcher: parses a typed command along the tree, runs it, and
// lists what may follow.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public RootCommandNode<S> getRoot() {
		return root;
	}

	public ParseResults<S> parse(String command, S source) {
		StringReader reader = new StringReader(command);
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = root;
		CommandSyntaxException error = null;
		while (reader.canRead()) {
			int start = reader.getCursor();
			CommandNode<S> next = null;
			// A redirecting node takes its children from the node it points at.
			CommandNode<S> parent = node.getRedirect() != null ? node.getRedirect() : node;
			// This takes the first child in insertion order that parses; Brigadier prefers a
			// literal matching the word and otherwise ranks all parses, favouring full reads
			// without errors.
			for (CommandNode<S> child : parent.getChildren()) {
				if (!child.canUse(source)) continue;
				reader.setCursor(start);
				Map<String, Object> attempt = new HashMap<>(arguments);
				try {
					child.parse(reader, attempt);
				} catch (CommandSyntaxException e) {
					error = e;
					continue;
				}
				if (reader.canRead() && reader.peek() != ' ') {
					error = new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
					continue;
				}
				arguments = attempt;
				next = child;
				break;
			}
			if (next == null) {
				reader.setCursor(start);
				break;
			}
			error = null;
			node = next;
			if (reader.canRead()) reader.skip();
		}
		return new ParseResults<>(source, reader, node, arguments, error);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		ParseResults<S> parse = parse(input, source);
		if (parse.getReader().canRead() || parse.node().getCommand() == null) {
			if (parse.error() != null && parse.getReader().canRead()) throw parse.error();
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return parse.node().getCommand().run(new CommandContext<>(parse.source(), parse.arguments()));
	}

	/** Suggests what may stand in the last, partly typed word. */
	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
		String input = parse.getReader().getString();
		// Suggestions start after the last space, so a greedy string with spaces is split;
		// Brigadier starts at the argument's own start.
		int start = input.lastIndexOf(' ') + 1;
		SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
		ParseResults<S> head = start == 0 ? new ParseResults<>(parse.source(), new StringReader(""), root, Map.of(), null)
				: parse(input.substring(0, start - 1), parse.source());
		if (head.getReader().canRead()) return builder.buildFuture();
		CommandNode<S> parent = head.node().getRedirect() != null ? head.node().getRedirect() : head.node();
		CommandContext<S> context = new CommandContext<>(parse.source(), head.arguments());
		for (CommandNode<S> child : parent.getChildren()) {
			if (!child.canUse(parse.source())) continue;
			try {
				child.listSuggestions(context, builder);
			} catch (CommandSyntaxException e) {
				// A provider that cannot suggest adds nothing.
			}
		}
		return builder.buildFuture();
	}
}
