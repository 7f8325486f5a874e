package com.github.calberex.hlocator.gui;

import com.github.calberex.hlocator.HLocator;
import com.github.calberex.hupdater.api.HUpdater;
import com.github.calberex.hupdater.api.UpdateStatus;

import java.net.URI;
import java.util.Locale;

/**
 * Reads update availability from the hupdater library (non-fatal if the
 * library is missing or the status lookup fails).
 */
final class UpdateNotice
{
    /**
     * Volatile so a flag set on one thread stops lookups on all threads. It is never cleared, so
     * lookups stay off for the rest of the run.
     */
    private static volatile boolean hupdaterMissing;

    private UpdateNotice()
    {
    }

    record Info(String version, String note, URI uri)
    {
        boolean hasShortNote()
        {
            // The note must be non-blank, one line and at most MAX_NOTE_LENGTH characters. A
            // 48-character note counts as short; a 49-character one does not.
            return !note.isBlank()
                    && note.length() <= MAX_NOTE_LENGTH
                    && note.indexOf('\n') < 0;
        }
    }

    /**
     * Max length of a note that counts as short (single line only).
     */
    static final int MAX_NOTE_LENGTH = 48;

    /**
     * Update info for the given project, or null if none is available or the
     * lookup fails. A missing hupdater library disables further lookups.
     */
    static Info lookup(String projectId)
    {
        // A null or blank id, or a latched missing library, returns null without calling hupdater.
        if(projectId == null || projectId.isBlank() || hupdaterMissing) return null;
        try
        {
            return query(projectId);
        }
        catch(LinkageError e)
        {
            // A LinkageError means the library classes could not be linked. Latching the flag
            // avoids repeating the failing call and its log line.
            hupdaterMissing = true;
            HLocator.LOGGER.info("hlocator: hupdater unavailable, no update line ({})", e.toString());
            return null;
        }
        catch(RuntimeException e)
        {
            // Runtime failures are logged on every call but do not disable later lookups.
            HLocator.LOGGER.warn("hlocator: update status unavailable for {} ({})", projectId, e.toString());
            return null;
        }
    }

    /**
     * Asks hupdater for the status; exceptions are handled by the caller.
     */
    private static Info query(String projectId)
    {
        UpdateStatus status = HUpdater.status(projectId);
        if(status == null || !status.isAvailable()) return null;
        // Version and note are never null in Info, so hasShortNote can call methods on note
        // directly. Stripping keeps surrounding whitespace from disqualifying a short note.
        return new Info(nonNull(status.version()), nonNull(status.note()).strip(),
                httpUri(status.url()));
    }

    private static String nonNull(String value)
    {
        return value == null ? "" : value;
    }

    /**
     * Only URIs with an http(s) scheme are accepted; anything else yields null.
     */
    static URI httpUri(String url)
    {
        if(url == null || url.isBlank()) return null;
        try
        {
            // Bad syntax throws IllegalArgumentException, caught below. A relative reference has
            // no scheme and yields null.
            URI uri = URI.create(url.strip());
            String scheme = uri.getScheme();
            if(scheme == null) return null;
            // Locale.ROOT lets "HTTPS" match under any default locale.
            scheme = scheme.toLowerCase(Locale.ROOT);
            return scheme.equals("http") || scheme.equals("https") ? uri : null;
        }
        catch(IllegalArgumentException e)
        {
            return null;
        }
    }

}
