package com.github.calberex.hlocator.core.style;

/**
 * Static helpers only; the private constructor blocks instantiation.
 */
public final class HexColors
{
    private HexColors() {}

    /**
     * Parse a {@code "#rrggbb"} or {@code "#rrggbbaa"} hex string into a packed ARGB int.
     * The {@code #} prefix is optional. Six-digit values get a fully opaque alpha
     * (0xFF). Returns {@code null} on null input or malformed hex.
     */
    public static Integer parse(String hex)
    {
        if (hex == null) return null;
        // Surrounding whitespace is tolerated, so " #ff0000 " parses the same as "#ff0000".
        String s = hex.strip();
        if (s.startsWith("#")) s = s.substring(1);
        // parseInt and parseLong take a leading sign, which is not a hex digit.
        if (!s.chars().allMatch(c -> Character.digit(c, 16) >= 0)) return null;
        try
        {
            if (s.length() == 6)
            {
                // RRGGBB — opaque.
                int rgb = Integer.parseInt(s, 16);
                return 0xFF000000 | rgb;
            }
            if (s.length() == 8)
            {
                // RRGGBBAA — repack to packed ARGB (alpha in the high byte).
                long full = Long.parseLong(s, 16);
                // Example: "#11223344" gives 0x44112233, with alpha 0x44 moved up and RGB 0x112233
                // moved down.
                return (int) ((full & 0xFF) << 24 | (full >>> 8));
            }
            return null;
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /** Parse, falling back to {@code dflt} on null or malformed hex. */
    public static int parseOrDefault(String hex, int dflt)
    {
        Integer v = parse(hex);
        return v != null ? v : dflt;
    }

    /**
     * Format a packed ARGB int as {@code "#rrggbbaa"}. Always uppercase, always eight
     * digits — the alpha byte always appears even when the colour is fully opaque, so
     * round-tripping through {@link #parse} is lossless.
     */
    public static String format(int argb)
    {
        int alpha = (argb >>> 24) & 0xFF;
        int rgb = argb & 0xFFFFFF;
        // Example: 0x80FF0000 formats as "#FF000080".
        return String.format("#%06X%02X", rgb, alpha);
    }
}
