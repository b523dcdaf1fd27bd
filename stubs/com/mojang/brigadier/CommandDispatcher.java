// Stand-in for Mojang's Brigadier CommandDispatcher (one-word literal commands).
package com.mojang.brigadier;

import java.util.*;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.put(command.literal, command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        // The whole trimmed input must equal one literal; Brigadier also parses arguments and
        // children.
        LiteralArgumentBuilder<S> node = roots.get(input.trim());
        if (node == null || node.command == null || !node.requirement.test(source)) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.command.run(new CommandContext<>(source));
    }
}
