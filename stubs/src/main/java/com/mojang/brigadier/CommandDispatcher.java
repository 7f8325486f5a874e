// Stand-in for Brigadier (com.mojang:brigadier), not served here: parses, runs and completes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandContext<S> context = new CommandContext<>(source, args);
        try {
            CommandNode<S> node = walk(reader, args);
            // Brigadier's parse does not check this: there, a line that stops at a node without a
            // command parses without error, and only execute fails on it.
            if (node.getCommand() == null) {
                throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
            }
            return new ParseResults<>(context, reader, node, null);
        } catch (CommandSyntaxException e) {
            return new ParseResults<>(context, reader, null, e);
        }
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getException() != null) {
            throw parse.getException();
        }
        return parse.getNode().getCommand().run(parse.getContext());
    }

    /** Suggestions for the last (possibly empty) word of the input; none if an earlier word fails to parse. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        int start = input.lastIndexOf(' ') + 1;
        String partial = input.substring(start).toLowerCase(Locale.ROOT);
        Map<String, Object> args = new HashMap<>();
        CommandContext<S> context = new CommandContext<>(parse.getContext().getSource(), args);
        List<String> texts = new ArrayList<>();
        try {
            CommandNode<S> node = start == 0 ? root : walk(new StringReader(input.substring(0, start - 1)), args);
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode
                        && child.getName().toLowerCase(Locale.ROOT).startsWith(partial)) {
                    texts.add(child.getName());
                } else if (child instanceof ArgumentCommandNode<S, ?> arg && arg.getCustomSuggestions() != null) {
                    SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                    // Joins each provider's future on the calling thread, while Brigadier waits
                    // for all of them together and completes its own future afterwards.
                    for (Suggestion s : arg.getCustomSuggestions().getSuggestions(context, builder).join().getList()) {
                        texts.add(s.getText());
                    }
                }
            }
        } catch (CommandSyntaxException e) {
            texts.clear();
        }
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }

    /** Matches each space-separated word of the reader's string, from the root; returns the node reached. */
    private CommandNode<S> walk(StringReader reader, Map<String, Object> args) throws CommandSyntaxException {
        String in = reader.getString();
        for (CommandNode<S> node = root;; reader.skip()) {
            int start = reader.getCursor();
            int end = in.indexOf(' ', start) < 0 ? in.length() : in.indexOf(' ', start);
            CommandNode<S> next = node.getChildren().stream()
                    .filter(c -> c instanceof LiteralCommandNode && c.getName().equals(in.substring(start, end)))
                    .findFirst().orElse(null);
            boolean hasArgument = false;
            for (CommandNode<S> child : node.getChildren()) {
                if (next == null && child instanceof ArgumentCommandNode<S, ?> arg) {
                    hasArgument = true;
                    reader.setCursor(start);
                    try {
                        Object value = arg.getType().parse(reader);
                        if (end > start && reader.getCursor() == end) {
                            args.put(arg.getName(), value);
                            next = child;
                        }
                    } catch (CommandSyntaxException ignored) {
                        // not this argument; try the next one
                    }
                }
            }
            if (next == null) {
                throw end == start ? new CommandSyntaxException("Expected a word, found empty", in, start)
                        : hasArgument ? new CommandSyntaxException("Incorrect argument for command", in, end)
                        : new CommandSyntaxException("Unknown command word '" + in.substring(start, end) + "'",
                                in, start);
            }
            node = next;
            reader.setCursor(end);
            if (!reader.canRead()) {
                return node;
            }
        }
    }
}
