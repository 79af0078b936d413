// Stand-in for com.mojang.brigadier.CommandDispatcher: the command tree; parses a line token by token and runs the last node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Walks the tree: at each step the first child the source may use whose token parses (literals before arguments). */
    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        CommandSyntaxException error = null;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    error = new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", command, reader.getCursor());
                    break;
                }
                reader.read();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            Object value = null;
            CommandSyntaxException argumentError = null;
            List<CommandNode<S>> candidates = new ArrayList<>();
            for (CommandNode<S> c : node.getChildren()) if (c instanceof LiteralCommandNode) candidates.add(c);
            for (CommandNode<S> c : node.getChildren()) if (!(c instanceof LiteralCommandNode)) candidates.add(c);
            for (CommandNode<S> child : candidates) {
                if (!child.canUse(source)) continue;
                StringReader r = new StringReader(reader);
                try {
                    value = child.parse(r);
                    if (r.canRead() && r.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", command, r.getCursor());
                    }
                    next = child;
                    reader.setCursor(r.getCursor());
                    break;
                } catch (CommandSyntaxException e) {
                    if (argumentError == null && !(child instanceof LiteralCommandNode)) argumentError = e;
                }
            }
            if (next == null) {
                int end = start;
                while (end < command.length() && command.charAt(end) != ' ') end++;
                if (argumentError != null) error = argumentError;
                else if (node == root) error = new CommandSyntaxException("Unknown or incomplete command", command, end);
                else error = new CommandSyntaxException("Incorrect argument for command", command, end);
                break;
            }
            if (!(next instanceof LiteralCommandNode)) args.put(next.getName(), value);
            node = next;
        }
        if (error == null && node.getCommand() == null) {
            error = new CommandSyntaxException("Unknown or incomplete command", command, reader.getCursor());
        }
        return new ParseResults<>(source, command, node, args, error);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        // Rethrows the stored error; in the library, execute decides the error from the per-node
        // exceptions and the input left unread.
        if (parse.error != null) throw parse.error;
        return parse.node.getCommand().run(new CommandContext<>(parse.source, parse.input, parse.arguments));
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }
}
