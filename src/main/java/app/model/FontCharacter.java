/*
 * Describes one glyph: its character, size, width, style, font family and the shape content models
 * that draw it. Its hash comes from computeHash over the character, family and style only, so
 * glyphs that differ only in size, width or shapes hash alike. The static method lets a caller
 * compute the same key without an instance.
 */
package app.model;

import java.util.List;

import com.airbnb.lottie.model.content.ContentModel;

public class FontCharacter {
	private final char character;
	private final double size;
	private final double width;
	private final String style;
	private final String fontFamily;

	private final List<ContentModel> shapes;

	public FontCharacter(List<ContentModel> shapes, char character, double size, double width, String style,
			String family) {
		this.shapes = shapes;
		this.character = character;
		this.size = size;
		this.width = width;
		this.style = style;
		this.fontFamily = family;
	}

	/**
	 * Multiplies by 31 at each step. For 'A' (65) the result is 65, then 31*65 plus the family
	 * hash, then 31 times that plus the style hash, with int overflow wrapping. A null family or
	 * style throws NullPointerException.
	 */
	public static int computeHash(char character, String fontFamily, String style) {
		int result = 0;
		result = 31 * result + character;
		result = 31 * result + fontFamily.hashCode();
		result = 31 * result + style.hashCode();
		return result;
	}

	public List<ContentModel> getShapes() {
		return shapes;
	}

	public double getWidth() {
		return width;
	}

	@Override
	public int hashCode() {
		return computeHash(character, fontFamily, style);
	}
}
