package com.tellato.gallery_library.helpers;

/**
 * The gallery's hidden strings stay hidden: their key is not part of this code base,
 * so the text is handed back as it was given.
 */
public final class Pass {
    /**
     * Only a static method here, so instances are never made.
     */
    private Pass() {
    }

    public static String decrypt(String text) {
        return text;
    }
}
