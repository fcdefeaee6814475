/*
 * Holds a font's name, encoding, type, underline metrics, per-character widths, a unicode map, an
 * index and an object number in package-private fields that other classes in the package set
 * directly; toString prints them all.
 */
package galvero;

import java.util.Map;

final class FontInfo {

    private String font;
    String name;
    String encoding;
    String type;
    int underlinePosition;
    int underlineThickness;
    Map<Character, Integer> charWidths;
    Map<Integer, Object> unicodeMap;
    int index;
    int objectNumber;

    @Override
    public final String toString() {
        // The subsetted entry is always a fixed false, and the short keys up, ut, cw, uv, i and n
        // each print the field written beside them.
        return "Font{"
                + "font=" + font
                + ", name=" + name
                + ", enc=" + encoding
                + ", subsetted=" + false
                + ", type=" + type
                + ", up=" + underlinePosition
                + ", ut=" + underlineThickness
                + ", cw=" + charWidths
                + ", uv=" + unicodeMap
                + ", i=" + index
                + ", n=" + objectNumber
                + '}';
    }

}
