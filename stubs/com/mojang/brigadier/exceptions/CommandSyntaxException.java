// Stand-in for com.mojang.brigadier.exceptions.CommandSyntaxException: a command that could not be parsed or run, with where it failed.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, followed by the input up to the failure point and "<--[HERE]". */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return super.getMessage();
        int start = Math.max(0, cursor - 10);
        return super.getMessage() + " at position " + cursor + ": " + (start > 0 ? "..." : "")
                + input.substring(start, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
