/*
 * Checks the two UpdateNotice filters the update line rests on: httpUri yields a URI only for a
 * trimmed, well-formed http or https URL, with the scheme in any case, and Info.hasShortNote
 * accepts only one non-blank line of at most 48 characters.
 */
package com.github.calberex.hlocator.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;

import org.junit.jupiter.api.Test;

/** Which update URLs become a link, and which notes are short enough for the update line. */
class UpdateNoticeTest {

    @Test
    void onlyHttpAndHttpsUrlsBecomeLinks() {
        // Surrounding spaces are trimmed before parsing.
        assertEquals(URI.create("https://x.example/dl"), UpdateNotice.httpUri(" https://x.example/dl "));
        assertEquals(URI.create("HTTP://x.example"), UpdateNotice.httpUri("HTTP://x.example"));
        // Null, blank, scheme-less, other schemes and a URL holding a raw space all give null.
        for (String bad : new String[] {null, "", "  ", "x.example/dl", "/dl", "ftp://x.example", "file:///etc/passwd",
                "javascript:alert(1)", "https://x.example/a b"})
            assertNull(UpdateNotice.httpUri(bad), bad);
    }

    @Test
    void aShortNoteIsOneNonBlankLineOfAtMost48Characters() {
        assertTrue(new UpdateNotice.Info("2", "x".repeat(48), null).hasShortNote());
        // 48 is the inclusive limit; one more fails.
        assertFalse(new UpdateNotice.Info("2", "x".repeat(49), null).hasShortNote());
        // A note of two lines is never short.
        assertFalse(new UpdateNotice.Info("2", "fixes\nmore", null).hasShortNote());
        assertFalse(new UpdateNotice.Info("2", "", null).hasShortNote());
        assertFalse(new UpdateNotice.Info("2", "   ", null).hasShortNote());
    }
}
