// Stand-in for Brigadier (com.mojang:brigadier), not served here: what parsing a line found.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final CommandNode<S> node;
    /**
     * Holds at most one error, while Brigadier's ParseResults keeps a map of errors by node.
     */
    private final CommandSyntaxException exception;

    public ParseResults(CommandContext<S> context, StringReader reader, CommandNode<S> node,
            CommandSyntaxException exception) {
        this.context = context;
        this.reader = reader;
        this.node = node;
        this.exception = exception;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    public StringReader getReader() {
        return reader;
    }

    public CommandNode<S> getNode() {
        return node;
    }

    public CommandSyntaxException getException() {
        return exception;
    }
}
