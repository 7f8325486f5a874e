// Stand-in for HUpdater, the update-check mod (not served here): what a check found.
package com.github.calberex.hupdater.api;

public record UpdateStatus(boolean isAvailable, String version, String note, String url) {
    static final UpdateStatus NONE = new UpdateStatus(false, null, null, null);
}
