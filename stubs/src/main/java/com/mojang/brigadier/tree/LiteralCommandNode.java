// Stand-in for Brigadier's LiteralCommandNode.
package com.mojang.brigadier.tree;

import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class LiteralCommandNode<S> extends CommandNode<S> {
	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
		super(command, requirement, redirect);
		this.literal = literal;
	}

	@Override
	public String getName() {
		return literal;
	}

	@Override
	public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
		int start = reader.getCursor();
		if (!reader.readUnquotedString().equals(literal)) {
			reader.setCursor(start);
			throw new CommandSyntaxException("Unknown or incomplete command");
		}
	}

	@Override
	public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		// Matching is case-sensitive in this stub, while Brigadier compares lower-cased text.
		if (literal.startsWith(builder.getRemaining())) builder.suggest(literal);
	}
}
