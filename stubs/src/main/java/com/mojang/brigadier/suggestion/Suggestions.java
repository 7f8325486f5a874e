// Stand-in for Brigadier (com.mojang:brigadier), not served here: a sorted list of distinct suggestions.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.List;

public class Suggestions {
    private final List<Suggestion> list;

    /** Keeps each text once, sorted alphabetically ignoring case. */
    public Suggestions(Collection<String> texts) {
        this.list = texts.stream().distinct()
                .sorted(String.CASE_INSENSITIVE_ORDER.thenComparing(t -> t))
                .map(Suggestion::new).toList();
    }

    public List<Suggestion> getList() {
        return list;
    }
}
