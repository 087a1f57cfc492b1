// Stand-in for Minecraft's MutableText (class_5250): literal text, a colour, appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour replaces any earlier one here, whereas the game's MutableText merges each formatting
 * into a full Style that also keeps bold, italic and the rest.
 */
public class class_5250 implements class_2561 {
	private final String literal;
	private class_124 formatting;
	private final List<class_2561> siblings = new ArrayList<>();

	class_5250(String literal, class_124 formatting) {
		this.literal = literal;
		this.formatting = formatting;
	}

	public class_5250 method_27692(class_124 formatting) {
		this.formatting = formatting;
		return this;
	}

	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	public class_5250 method_27693(String text) {
		return method_10852(class_2561.method_43470(text));
	}

	/** The colour of this text's own part, or null. */
	public class_124 getFormatting() {
		return formatting;
	}

	@Override
	public String getString() {
		StringBuilder builder = new StringBuilder(literal);
		for (class_2561 sibling : siblings) builder.append(sibling.getString());
		return builder.toString();
	}

	@Override
	public class_5250 method_27661() {
		class_5250 copy = new class_5250(literal, formatting);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_5250 other && literal.equals(other.literal) && formatting == other.formatting && siblings.equals(other.siblings);
	}

	@Override
	public int hashCode() {
		return literal.hashCode() * 31 + siblings.hashCode();
	}
}
