package com.talvetra.momo.innergoto.matcher;

/** Builds the source text of an inner goto: its non-empty parts joined by ":". */
public class SourceMatcher {
    public static String buildSource(String logSource, String subSource, String extra) {
        StringBuilder b = new StringBuilder();
        for (String part : new String[]{logSource, subSource, extra}) {
            if (part != null && !part.isEmpty()) {
                if (b.length() > 0) {
                    b.append(':');
                }
                b.append(part);
            }
        }
        return b.toString();
    }
}
