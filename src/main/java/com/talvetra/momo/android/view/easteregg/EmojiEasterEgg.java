/*
 * Maps trigger words to Unicode code points and turns a matched code point into a
 * CodePointDrawable. The built-in table pairs each name with the code point at the same index.
 * loadFromJson replaces both tables with pairs read from a JSON object whose values are hex
 * strings with their first two characters dropped before parsing; for example "0x1f382" yields
 * 127874.
 */
package com.talvetra.momo.android.view.easteregg;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EmojiEasterEgg extends DrawableLoader<Integer> {
    private static String[] emojiNames = {
            "么么哒",
            "生日快乐",
            "happy birthday"
    };
    private static int[] emojiCodePoints = {
            0x1f618,
            0x1f382,
            0x1f382
    };

    public EmojiEasterEgg() {
        setKeys(emojiNames);
        Integer[] codeItems = new Integer[emojiCodePoints.length];
        for (int i = 0; i < codeItems.length; i++) {
            codeItems[i] = emojiCodePoints[i];
        }
        setItems(codeItems);
    }

    /**
     * Returns -1 when parsing fails. A value shorter than two characters makes substring throw,
     * and non-hex text makes parseInt throw; both are caught and logged.
     */
    private static int parseHexCode(String hexCode) {
        int code = -1;
        try {
            code = Integer.parseInt(hexCode.substring(2, hexCode.length()), 16);
        } catch (Exception e) {
            MDLog.printErrStackTrace("momo", e);
        }
        return code;
    }

    @Override
    protected Drawable createDrawable(Integer item) {
        // Zero or negative code points, including the -1 parse failure, produce no drawable.
        if (item > 0) {
            return new CodePointDrawable(item);
        }
        return null;
    }

    public void loadFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        List<String> names = new ArrayList<String>();
        List<Integer> codePoints = new ArrayList<Integer>();
        for (Iterator iterator = json.keys(); iterator.hasNext();) {
            String name = (String) iterator.next();
            int codePoint = parseHexCode(json.optString(name));
            // Entries with an empty name or an unparseable value are dropped from both lists
            // together, so names and code points stay aligned by index.
            if (!TextUtils.isEmpty(name) && codePoint >= 0) {
                names.add(name);
                codePoints.add(codePoint);
            }
        }
        int length = names.size();
        if (length != codePoints.size()) {
            return;
        }
        String[] keys = names.toArray(new String[length]);
        Integer[] codePointArray = codePoints.toArray(new Integer[length]);
        // Keys and items are replaced as a pair, so a lookup by index always finds the code point
        // read for the same JSON key.
        setKeys(keys);
        setItems(codePointArray);
    }
}
