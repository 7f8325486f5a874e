package com.github.calberex.hlocator.core.config;

import com.github.calberex.hlocator.core.style.TierStyle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Atomic load/save of {@link LocatorConfig} as indented JSON.
 *
 * <p>{@link #load} is total: a missing or unreadable file, or malformed JSON, yields
 * the defaults rather than throwing. {@link #save} writes a sibling temp file and
 * moves it over the target. {@link #sanitize} gives every default target an entry.
 *
 * <p>Pure JVM (Gson + {@code java.nio} only): no Minecraft dependency.
 */
public final class LocatorConfigIO
{
	/**
	 * The adapter stores TierStyle colours as hex strings, and HTML escaping is off so the file
	 * stays readable by hand.
	 */
	private static final Gson GSON = new GsonBuilder()
			.setPrettyPrinting()
			.disableHtmlEscaping()
			.registerTypeAdapter(TierStyle.class, new TierStyleAdapter())
			.create();

	private LocatorConfigIO()
	{
	}

	/**
	 * Read the config at {@code path}.
	 *
	 * @param defaults the defaults merged in (via {@link #sanitize}); used alone when the
	 *                 file is absent or cannot be parsed
	 * @return the parsed config, sanitized against {@code defaults}
	 */
	public static LocatorConfig load(Path path, Map<String, TargetConfig> defaults)
	{
		if(!Files.isRegularFile(path))
			return sanitize(null, defaults);

		try(Reader r = Files.newBufferedReader(path))
		{
			LocatorConfig read = GSON.fromJson(r, LocatorConfig.class);
			// An empty file makes Gson return null, which sanitize turns into the defaults.
			return sanitize(read, defaults);
		}
		catch(IOException | RuntimeException ex)
		{
			// Parse and read failures fall back to the defaults without throwing; the file on disk
			// stays as it is until the next save.
			return sanitize(null, defaults);
		}
	}

	/**
	 * Persist {@code config} atomically: write a sibling {@code .tmp}, then move it over
	 * {@code path} (atomically where the filesystem allows, replacing otherwise).
	 *
	 * @throws IOException if the directory cannot be created or the write/move fails
	 */
	public static void save(Path path, LocatorConfig config) throws IOException
	{
		Path parent = path.getParent();
		if(parent != null)
			Files.createDirectories(parent);

		// The temp file sits in the same directory so the move stays within one filesystem, for
		// example config.json becomes config.json.tmp.
		Path tmp = path.resolveSibling(path.getFileName() + ".tmp");
		try(Writer w = Files.newBufferedWriter(tmp))
		{
			GSON.toJson(config, w);
		}

		try
		{
			Files.move(tmp, path,
					StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		}
		catch(IOException atomicUnsupported)
		{
			// Retry without ATOMIC_MOVE. If this also fails the exception propagates and the .tmp
			// file is left behind.
			Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Merge a parsed {@code read} config onto {@code defaults}: the result always
	 * carries every id of {@code defaults} (a default target absent from {@code read}
	 * keeps its default entry), while ids unknown to {@code defaults} found in
	 * {@code read} are passed through. A {@code null} {@code read} degrades to the
	 * pure defaults.
	 */
	public static LocatorConfig sanitize(LocatorConfig read, Map<String, TargetConfig> defaults)
	{
		// The defaults map is copied, so the caller's map is never modified.
		Map<String, TargetConfig> merged = new LinkedHashMap<>(defaults);
		boolean enable = true;
		boolean seeThrough = true;
		if(read != null)
		{
			enable = read.enable();
			seeThrough = read.seeThrough();
			read.targets().forEach((id, tc) -> {
				// Null ids and null entries are dropped. An entry from the file replaces the whole
				// default target, tiers included; tiers are never merged.
				if(id != null && tc != null) merged.put(id, tc);
			});
		}
		return new LocatorConfig(enable, seeThrough, merged);
	}
}
