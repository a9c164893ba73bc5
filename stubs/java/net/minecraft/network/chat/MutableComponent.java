package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

/** Stand-in for the game's chat text that can be changed: see {@link Component}. */
public final class MutableComponent implements Component {
	private final Supplier<String> contents;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(Supplier<String> contents) {
		this.contents = contents;
	}

	public MutableComponent append(Component sibling) {
		this.siblings.add(sibling);
		return this;
	}

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	@Override
	public String getString() {
		StringBuilder text = new StringBuilder();
		this.getVisualOrderText().accept((index, style, codePoint) -> {
			text.appendCodePoint(codePoint);
			return true;
		});
		return text.toString();
	}

	@Override
	public FormattedCharSequence getVisualOrderText() {
		// Characters come in logical order; the game reorders right-to-left languages here.
		return sink -> this.visit(sink, Style.EMPTY, new int[1]);
	}

	private boolean visit(FormattedCharSink sink, Style parent, int[] index) {
		Style style = this.style.applyTo(parent);
		String text = this.contents.get();
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			if (!sink.accept(index[0]++, style, text.codePointAt(i))) {
				return false;
			}
		}
		for (Component sibling : this.siblings) {
			if (!((MutableComponent) sibling).visit(sink, style, index)) {
				return false;
			}
		}
		return true;
	}
}
