// Stand-in for Brigadier's ParseResults: how far a command parsed, and what it read.
package com.mojang.brigadier;

import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public record ParseResults<S>(S source, StringReader getReader, CommandNode<S> node, Map<String, Object> arguments, CommandSyntaxException error) { }
