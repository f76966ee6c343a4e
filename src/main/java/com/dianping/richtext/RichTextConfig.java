/*
 * Holds the short attribute keys used by the rich text code, a table from each short key to its
 * long lowercase attribute name, and two tables that map digits and uppercase letters to
 * replacement strings. Everything is static and filled once when the class loads; the key fields
 * are plain public statics that any code can reassign, and the tables are mutable maps shared by
 * all callers.
 */
package com.dianping.richtext;

import java.util.HashMap;

/**
 * Configurable class to change attribute names
 */
public class RichTextConfig {
    /**
     * Reassigning a key field after the class has loaded changes that field only, because
     * attributeNames keeps the keys it copied during class loading.
     */
    public static String textSizeKey = "ts";
    public static String fontNameKey = "fn";
    /**
     * These six keys, height through lastAlign, have no entry in attributeNames.
     */
    public static String height = "h";
    public static String width = "w";
    public static String unit = "u";
    public static String indent = "in";
    public static String link = "lk";
    public static String lastAlign = "la";
    public static String alignmentKey = "al";
    public static String verticalAlignmentKey = "va";
    public static String lineSpacingKey = "ls";
    public static String richTextListKey = "rl";
    public static String labelColorKey = "lc";
    public static String startColorKey = "sc";
    public static String endColorKey = "ec";
    public static String gradientOrientationKey = "go";
    public static String cornerRadiusKey = "cr";
    public static String rectCornerKey = "rc";
    public static String borderColorKey = "bc";
    public static String borderWidthKey = "bw";
    public static String firstLineHeadIndentKey = "fhi";
    public static String paddingKey = "pd";
    public static String paddingTopKey = "pdt";
    public static String paddingRightKey = "pdr";
    public static String paddingBottomKey = "pdb";
    public static String paddingLeftKey = "pdl";
    /**
     * typefaceKey also has no entry in attributeNames.
     */
    public static String typefaceKey = "tp";
    public static String textKey = "te";
    public static String textStyleKey = "tst";
    public static String kerningKey = "ke";
    public static String backgroundColorKey = "bgc";
    public static String textColorKey = "tc";
    public static String strikethroughKey = "st";
    public static String underlineKey = "ul";
    /**
     * Maps in one direction only, from short to long, so "al" gives "alignment" but
     * get("alignment") returns null.
     */
    public static HashMap<String, String> attributeNames = new HashMap<String, String>();
    static {
        attributeNames.put(alignmentKey, "alignment");
        attributeNames.put(verticalAlignmentKey, "verticalalignment");
        attributeNames.put(lineSpacingKey, "linespacing");
        attributeNames.put(richTextListKey, "richtextlist");
        attributeNames.put(labelColorKey, "labelcolor");
        attributeNames.put(startColorKey, "startcolor");
        attributeNames.put(endColorKey, "endcolor");
        attributeNames.put(gradientOrientationKey, "gradientorientation");
        attributeNames.put(cornerRadiusKey, "cornerradius");
        attributeNames.put(rectCornerKey, "rectcorner");
        attributeNames.put(borderColorKey, "bordercolor");
        attributeNames.put(borderWidthKey, "borderwidth");
        attributeNames.put(firstLineHeadIndentKey, "firstlineheadindent");
        attributeNames.put(paddingKey, "padding");
        attributeNames.put(paddingTopKey, "paddingtop");
        attributeNames.put(paddingRightKey, "paddingright");
        attributeNames.put(paddingBottomKey, "paddingbottom");
        attributeNames.put(paddingLeftKey, "paddingleft");
        attributeNames.put(textKey, "text");
        attributeNames.put(textStyleKey, "textstyle");
        attributeNames.put(kerningKey, "kerning");
        attributeNames.put(backgroundColorKey, "backgroundcolor");
        attributeNames.put(textColorKey, "textcolor");
        attributeNames.put(strikethroughKey, "strikethrough");
        attributeNames.put(underlineKey, "underline");
        // Entries are keyed by the fields' values, so if two key fields held the same string, the
        // later put would replace the earlier name.
        attributeNames.put(textSizeKey, "textsize");
        attributeNames.put(fontNameKey, "fontname");
    }

    /**
     * Keys are one-character Strings, so a lookup with a Character key finds nothing.
     */
    public static HashMap<String, String> digitGlyphs;
    public static HashMap<String, String> letterGlyphs;
    static {
        // Covers the ten digits plus the decimal point; a sign, a comma or any other character
        // returns null.
        digitGlyphs = new HashMap<String, String>();
        digitGlyphs.put("0", "\ue90e");
        digitGlyphs.put("1", "\ue90f");
        digitGlyphs.put("2", "\ue910");
        digitGlyphs.put("3", "\ue911");
        digitGlyphs.put("4", "\ue912");
        digitGlyphs.put("5", "\ue913");
        digitGlyphs.put("6", "\ue914");
        digitGlyphs.put("7", "\ue915");
        digitGlyphs.put("8", "\ue916");
        digitGlyphs.put("9", "\ue917");
        digitGlyphs.put(".", "\ue918");

        // Holds uppercase A to Z only, so get("a") returns null.
        letterGlyphs = new HashMap<String, String>();
        letterGlyphs.put("A", "\ue938");
        letterGlyphs.put("B", "\ue939");
        letterGlyphs.put("C", "\ue93a");
        letterGlyphs.put("D", "\ue93b");
        letterGlyphs.put("E", "\ue93c");
        letterGlyphs.put("F", "\ue93d");
        letterGlyphs.put("G", "\ue93e");
        letterGlyphs.put("H", "\ue93f");
        letterGlyphs.put("I", "\ue940");
        letterGlyphs.put("J", "\ue941");
        letterGlyphs.put("K", "\ue942");
        letterGlyphs.put("L", "\ue943");
        letterGlyphs.put("M", "\ue944");
        letterGlyphs.put("N", "\ue945");
        letterGlyphs.put("O", "\ue92e");
        letterGlyphs.put("P", "\ue92f");
        letterGlyphs.put("Q", "\ue946");
        letterGlyphs.put("R", "\ue947");
        letterGlyphs.put("S", "\ue948");
        letterGlyphs.put("T", "\ue932");
        letterGlyphs.put("U", "\ue949");
        letterGlyphs.put("V", "\ue94a");
        letterGlyphs.put("W", "\ue94b");
        letterGlyphs.put("X", "\ue94c");
        letterGlyphs.put("Y", "\ue94d");
        letterGlyphs.put("Z", "\ue94e");

    }
}
