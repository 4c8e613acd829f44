/*
 * Pairs a locale code with its display label. toString returns the label for list display, and the
 * natural order compares labels with the default locale's Collator.
 */
package com.pelrator.callblocker.util;

import java.text.Collator;

class LanguageEntry implements Comparable<LanguageEntry> {
    static Collator COLLATOR = Collator.getInstance();
    String localeCode;
    String displayName;

    public LanguageEntry(String localeCode, String displayName) {
        this.localeCode = localeCode;
        this.displayName = displayName;
    }

    @Override
    public int compareTo(LanguageEntry another) {
        return COLLATOR.compare(displayName, another.displayName);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
