package com.example.examplemod;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.example.examplemod.client.ClientEventHandler;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * One launcher session on a world folder, fed a command at a time: each call returns once the
 * launcher has finished the command and waits for the next, with what it printed meanwhile.
 */
class Game implements AutoCloseable {
    /**
     * new String makes a distinct instance, so the == test in readLine matches only this sentinel
     * and never a typed "end".
     */
    private static final String END = new String("end");
    private final LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
    private final Semaphore idle = new Semaphore(0);
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Thread thread;
    private volatile Throwable failure;

    /**
     * Starts the launcher thread and returns once it first asks for a command.
     */
    Game(Path world) throws InterruptedException {
        BufferedReader in = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                // A call to readLine means the previous command is done, so the caller waiting in
                // run is woken.
                idle.release();
                try {
                    String line = input.take();
                    return line == END ? null : line;
                } catch (InterruptedException e) {
                    // An interrupt ends input the same way END does.
                    return null;
                }
            }
        };
        PrintStream out = new PrintStream(printed, true, UTF_8);
        thread = new Thread(() -> {
            // The release in finally keeps run and the constructor from waiting forever once the
            // launcher exits or throws; failure is checked after each wait.
            try { Main.run(world, in, out); } catch (Throwable t) { failure = t; } finally { idle.release(); }
        });
        thread.start();
        idle.acquire();
        // The mod's client state outlives a session in this JVM, as it would the world a real client
        // left; a test starts, like a new client, with no team, glow or match state.
        ClientEventHandler.handleClosePanel();
    }

    /** Runs the commands in order; returns every line they printed. */
    String run(String... commands) throws InterruptedException {
        // Only text printed from here on is returned.
        int from = text().length();
        for (String c : commands) {
            input.put(c);
            idle.acquire();
            if (failure != null) fail(failure);
        }
        String out = text().substring(from);
        // Any "[error]" line fails the test, even when every command returned.
        if (out.contains("[error]")) fail(out);
        return out;
    }

    /** Clicks the middle of the first string the last frame drew that equals the text. */
    String click(String label) throws InterruptedException {
        Matcher m = Pattern.compile("\\[look] (\\d+),(\\d+) \"" + Pattern.quote(label) + "\"").matcher(run("look"));
        if (!m.find()) fail("nothing drawn reads " + label);
        // Clicks 3 px per character right of the text's start and 4 px below it, e.g. a 6-letter
        // label drawn at 100,50 is clicked at 118,54.
        int x = Integer.parseInt(m.group(1)) + label.length() * 3, y = Integer.parseInt(m.group(2)) + 4;
        return run("click " + x + " " + y);
    }

    /** Sends a payload as the client's player would, and lets the launcher deliver it. */
    String send(CustomPacketPayload payload) throws InterruptedException {
        PacketDistributor.sendToServer(payload);
        // "tick 0" gives the launcher a turn to deliver the payload.
        return run("tick 0");
    }

    static UUID uuid(String name) {
        // Builds the UUID an offline-mode server gives this name, so tests can find players by
        // name.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
    }

    String text() { return printed.toString(UTF_8); }

    @Override
    public void close() throws InterruptedException {
        // readLine returns null on END, which ends the launcher's input.
        input.put(END);
        thread.join();
        if (failure != null) fail(failure);
    }
}
