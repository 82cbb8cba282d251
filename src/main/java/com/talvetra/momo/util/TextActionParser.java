package com.talvetra.momo.util;

/**
 * Reads a goto "[text|action|param]".
 */
public class TextActionParser {

    public static class ActionParseResult {
        private final String actionText;

        ActionParseResult(String actionText) {
            this.actionText = actionText;
        }

        /** The text part; empty for anything that isn't a bracketed goto. */
        public String getActionText() {
            return actionText;
        }
    }

    public static ActionParseResult parse(String text) {
        if (text == null || !text.startsWith("[") || !text.endsWith("]")) {
            return new ActionParseResult("");
        }
        return new ActionParseResult(text.substring(1, text.length() - 1).split("\\|", 2)[0]);
    }
}
