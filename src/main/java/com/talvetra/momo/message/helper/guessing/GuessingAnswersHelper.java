package com.talvetra.momo.message.helper.guessing;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.R;
import com.talvetra.momo.util.MomoKit;

/**
 * The guessing-answers game's entry in the chat menu: its icon and name, the default ones and the
 * alternate ones (icon mode 1), as the game's config keeps them in KV. Without a config the name is
 * the bundled one and the icon none, so that the menu shows the app's own icon.
 */
public class GuessingAnswersHelper {
    private static final GuessingAnswersHelper instance = new GuessingAnswersHelper();

    public static GuessingAnswersHelper getInstance() {
        return instance;
    }

    private static String name(String key) {
        return KV.getString(key, MomoKit.getContext().getString(R.string.chatmenu_guessing_answers));
    }

    public String getDefaultIcon() {
        return KV.getString("guessing_answers_icon", null);
    }

    public String getDefaultName() {
        return name("guessing_answers_name");
    }

    public String getAlternateIcon() {
        return KV.getString("guessing_answers_alternate_icon", null);
    }

    public String getAlternateName() {
        return name("guessing_answers_alternate_name");
    }
}
