// Stand-in for Brigadier (com.mojang:brigadier), not served here: the single-word string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** Reads the characters 0-9 A-Z a-z _ - . + from the cursor; fails if there are none. */
    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isWordChar(reader.peek())) {
            reader.skip();
        }
        // Brigadier's word() returns an empty string here instead of failing.
        if (reader.getCursor() == start) {
            throw new CommandSyntaxException("Expected a word", reader.getString(), start);
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    private static boolean isWordChar(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }
}
