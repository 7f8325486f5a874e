// Stand-in for Brigadier (com.mojang:brigadier), not served here: a node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final String name;
    private final Command<S> command;

    protected CommandNode(String name, Command<S> command) {
        this.name = name;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** Children in insertion order. */
    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    /** Adds a child; one of the same name already present is replaced. */
    public void addChild(CommandNode<S> node) {
        // Brigadier's node merges a same-named child into the one already present, keeping its
        // children and taking any new command, and refuses a root node.
        children.put(node.getName(), node);
    }
}
