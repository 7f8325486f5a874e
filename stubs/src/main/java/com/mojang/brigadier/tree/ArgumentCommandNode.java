// Stand-in for Brigadier (com.mojang:brigadier), not served here: a node reading a typed argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command,
            SuggestionProvider<S> customSuggestions) {
        super(name, command);
        this.type = type;
        this.customSuggestions = customSuggestions;
    }

    public ArgumentType<T> getType() {
        return type;
    }

    /** The suggestion provider, or null if none was given. */
    public SuggestionProvider<S> getCustomSuggestions() {
        return customSuggestions;
    }
}
