/*
 * Stores a font's name, family, style and size as fixed values set in the constructor, with a
 * Typeface field exposed through getTypeface.
 */
package app.model;

import android.graphics.Typeface;

public class Font {
	private final String name;
	private final String family;
	private final String style;
	private final float size;
	private Typeface typeface;

	public Font(String name, String family, String style, float size) {
		this.name = name;
		this.family = family;
		this.style = style;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public String getFamily() {
		return family;
	}

	public String getStyle() {
		return style;
	}

	public Typeface getTypeface() {
		return typeface;
	}

}
