/*
 * Orders language entries by display name, ignoring case, so the list reads alphabetically
 * regardless of capitalization.
 */
package com.pelrator.callblocker.util;

import java.util.Comparator;

class LanguageComparator implements Comparator<LanguageEntry> {
    final LanguagePreference languagePreference;

    LanguageComparator(LanguagePreference languagePreference) {
        this.languagePreference = languagePreference;
    }

    @Override
    public int compare(LanguageEntry obj1, LanguageEntry obj2) {
        return compareEntries(obj1, obj2);
    }

    public int compareEntries(LanguageEntry entry1, LanguageEntry entry2) {
        // If the comparison throws, as it does for a null display name, the result stays 0 and the
        // pair counts as equal.
        int result = 0;
        try {
            result = entry1.displayName.compareToIgnoreCase(entry2.displayName);
        } catch (Throwable ignore) {

        }
        return result;
    }
}
