// Stand-in for HUpdater, the update-check mod (not served here): reads each registered update JSON
// ({"version", "note", "url"}) once and tells whether it names a newer version. The system property
// hupdater.url.<modId> points the read at a local file or a localhost URL instead.
package com.github.calberex.hupdater.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HUpdater {
    private record Registration(String url, String version) {
    }

    private static final Map<String, Registration> REGISTERED = new ConcurrentHashMap<>();
    private static final Map<String, UpdateStatus> STATUS = new ConcurrentHashMap<>();

    private HUpdater() {
    }

    public static void register(String modId, String name, String updateJsonUrl, String version, String homepage) {
        REGISTERED.put(modId, new Registration(updateJsonUrl, version));
        STATUS.remove(modId);
    }

    /** The update status; no update for an unregistered id or a failed read. */
    public static UpdateStatus status(String modId) {
        Registration reg = REGISTERED.get(modId);
        if (reg == null) return UpdateStatus.NONE;
        return STATUS.computeIfAbsent(modId, id -> check(System.getProperty("hupdater.url." + id, reg.url()), reg.version()));
    }

    private static UpdateStatus check(String location, String current) {
        try (InputStream in = open(location)) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String version = json.get("version").getAsString();
            if (compare(version, current) <= 0) return UpdateStatus.NONE;
            return new UpdateStatus(true, version, text(json, "note"), text(json, "url"));
        } catch (Exception e) {
            return UpdateStatus.NONE;
        }
    }

    private static InputStream open(String location) throws Exception {
        if (!location.contains("://")) return Files.newInputStream(Path.of(location));
        URLConnection connection = URI.create(location).toURL().openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        return connection.getInputStream();
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    /** Compares dotted versions number by number; a missing number counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }
}
