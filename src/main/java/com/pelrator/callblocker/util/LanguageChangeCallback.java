package com.pelrator.callblocker.util;

/**
 * Receives the saved language key, e.g. "pt_BR", after the summary is updated.
 */
public interface LanguageChangeCallback {
    /**
     * Called when the language preference changed.
     *
     * @param language The updated language preference value.
     */
    void onLanguageChanged(String language);
}
