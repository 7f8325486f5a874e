// Stand-in for Brigadier (com.mojang:brigadier), not served here: a parse error with its position.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    /** Message like "Incorrect argument for command at position 29: ...edge #00FF00<--[HERE]". */
    public CommandSyntaxException(String problem, String input, int cursor) {
        // No stack trace is recorded, while Brigadier records one unless ENABLE_STACK_TRACES is
        // off.
        super(problem + " at position " + cursor + ": " + (cursor > 10 ? "..." : "")
                + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]", null, false, false);
    }
}
