// Stand-in for com.mojang.brigadier.ParseResults: a command line parsed for a source (last node, arguments, or the error).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

/**
 * One error, unlike the real class's map of exceptions per node.
 */
public class ParseResults<S> {
    public final S source;
    public final String input;
    public final CommandNode<S> node;
    public final Map<String, Object> arguments;
    /** Why the line did not parse to a runnable command; null when it did. */
    public final CommandSyntaxException error;

    public ParseResults(S source, String input, CommandNode<S> node, Map<String, Object> arguments, CommandSyntaxException error) {
        this.source = source;
        this.input = input;
        this.node = node;
        this.arguments = arguments;
        this.error = error;
    }
}
