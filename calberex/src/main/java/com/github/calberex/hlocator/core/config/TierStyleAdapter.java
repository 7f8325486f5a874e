package com.github.calberex.hlocator.core.config;

import com.github.calberex.hlocator.core.style.HexColors;
import com.github.calberex.hlocator.core.style.TierStyle;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for {@link TierStyle}, mapping colours to hex strings via
 * {@link HexColors}. A {@code null} optional colour is the {@code null}
 * {@link Integer}: written as a JSON null for {@code outline}/{@code fill},
 * decoded back to {@code null} on read.
 */
final class TierStyleAdapter implements JsonDeserializer<TierStyle>, JsonSerializer<TierStyle>
{
	@Override
	public JsonElement serialize(TierStyle s, Type type, JsonSerializationContext ctx)
	{
		JsonObject o = new JsonObject();
		o.addProperty("maxDistance", s.maxDistance());
		o.addProperty("edge", HexColors.format(s.edgeArgb()));
		o.addProperty("edgeWidth", s.edgeWidth());
		o.addProperty("outline", s.outlineArgb() == null ? null : HexColors.format(s.outlineArgb()));
		o.addProperty("outlineWidth", s.outlineWidth());
		o.addProperty("fill", s.fillArgb() == null ? null : HexColors.format(s.fillArgb()));
		return o;
	}

	@Override
	public TierStyle deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) throws JsonParseException
	{
		try
		{
			// A non-object element throws IllegalStateException, which is rethrown below as
			// JsonParseException.
			JsonObject o = json.getAsJsonObject();
			// maxDistance is required. A missing key yields null here, and the resulting
			// NullPointerException is wrapped below.
			double maxDistance = o.get("maxDistance").getAsDouble();
			// missing edge colour falls back to opaque white
			int edge = HexColors.parseOrDefault(stringOrNull(o, "edge"), 0xFFFFFFFF);
			// A missing or null width defaults to 1.0.
			float edgeWidth = floatOrDefault(o, "edgeWidth", 1.0f);
			// Outline and fill are optional, and a missing or null key passes null to
			// HexColors.parse.
			Integer outline = HexColors.parse(stringOrNull(o, "outline"));
			float outlineWidth = floatOrDefault(o, "outlineWidth", 1.0f);
			Integer fill = HexColors.parse(stringOrNull(o, "fill"));
			return new TierStyle(maxDistance, edge, edgeWidth, outline, outlineWidth, fill);
		}
		catch(IllegalStateException | NullPointerException | IllegalArgumentException ex)
		{
			// any shape or parse defect
			throw new JsonParseException("Invalid TierStyle: " + json, ex);
		}
	}

	private static String stringOrNull(JsonObject o, String key)
	{
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static float floatOrDefault(JsonObject o, String key, float def)
	{
		JsonElement e = o.get(key);
		// A non-numeric string throws NumberFormatException, an IllegalArgumentException, so the
		// catch above turns it into JsonParseException.
		return e == null || e.isJsonNull() ? def : e.getAsFloat();
	}
}
