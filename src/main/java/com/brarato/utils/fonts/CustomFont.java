/*
 * Supplies an icon font to the Iconics library. The Icon enum maps each name to one glyph of the
 * font file in assets, and the remaining methods describe that font. Iconics finds this font
 * through the "fon" prefix that starts every icon name, asks getIcon or getCharacters for glyphs,
 * and draws them with the typeface that getTypeface loads once and then keeps.
 */
package com.brarato.utils.fonts;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The app's icon font for Iconics, icons written "{fon_name}". The glyphs come from the font file
 * in assets, a copy of DejaVu Sans Mono.
 */
public class CustomFont implements ITypeface {

    private static final String TTF_FILE = "fonts/customfont.ttf";
    /**
     * The one instance that every Icon hands back as its typeface, so a glyph always leads back to
     * this font.
     */
    private static final CustomFont INSTANCE = new CustomFont();
    /**
     * Static cache shared across calls: the first getTypeface loads it from assets, and later
     * calls reuse it whatever context they pass.
     */
    private static Typeface typeface;

    @Override
    public IIcon getIcon(String key) {
        // Matches the enum constant's exact name, e.g. "fon_room"; a key that is not one of the
        // constants makes valueOf throw IllegalArgumentException.
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        // A new map on each call, with one entry per enum constant, from its name to its glyph.
        HashMap<String, Character> characters = new HashMap<>();
        for (Icon icon : Icon.values()) {
            characters.put(icon.name(), icon.character);
        }
        return characters;
    }

    @Override
    public String getMappingPrefix() {
        // Must match the text before the underscore in every constant name, e.g. "fon" in
        // "fon_tool".
        return "fon";
    }

    @Override
    public String getFontName() {
        return "CustomFont";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        Collection<String> icons = new ArrayList<>();
        for (Icon icon : Icon.values()) {
            icons.add(icon.name());
        }
        return icons;
    }

    @Override
    public String getAuthor() {
        return "DejaVu fonts";
    }

    @Override
    public String getUrl() {
        return "https://dejavu-fonts.github.io/";
    }

    @Override
    public String getDescription() {
        return "The app's icons, drawn with symbols of DejaVu Sans Mono";
    }

    @Override
    public String getLicense() {
        return "Bitstream Vera Fonts licence; DejaVu changes are in the public domain";
    }

    @Override
    public String getLicenseUrl() {
        return "https://dejavu-fonts.github.io/License.html";
    }

    @Override
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), TTF_FILE);
        }
        return typeface;
    }

    public enum Icon implements IIcon {
        fon_room('\u2302'),//⌂ 首页
        fon_building('\u25a6'),//▦ 房源
        fon_message('\u2709'),//✉ 消息
        fon_me('\u263a'),//☺ 我的
        fon_notice('\u2691'),//⚑ 提醒
        fon_money('\u00a5'),//¥ 财务
        fon_tool('\u2699'),//⚙ 工具
        fon_book('\u270e'),//✎ 预定中
        fon_circle_yes('\u2714'),//✔ 待签约
        fon_circle_time('\u25f7'),//◷ 待入住
        fon_close('\u2716'),//✖ 待退房
        fon_camera('\u25c9'),//◉ 拍照
        fon_company('\u265c'),//♜ 公司
        fon_gifts('\u2605'),//★ 房间
        fon_uniE68E('\u25a4'),//▤ 房源
        fon_uniE68F('\u2666');//♦ 商品

        final char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            // Puts braces around the name, e.g. "{fon_me}", which is how icon tokens are written
            // in text.
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public ITypeface getTypeface() {
            return INSTANCE;
        }
    }
}
