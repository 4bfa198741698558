package com.velvatec.infinitevouchers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

/**
 * Starts the plug-in from its plugin.yml in the stand-in server, as the server does, and runs console lines.
 */
final class Host {
    private Host() {
    }

    static CraftServer start(File dataFolder, String... lines) throws Exception {
        // Printed lines go to a buffer nobody reads; tests read server.output instead.
        CraftServer server = new CraftServer(dataFolder, new PrintStream(new ByteArrayOutputStream()));
        server.load(Host.class.getClassLoader());
        return run(server, lines);
    }

    static CraftServer run(CraftServer server, String... lines) throws InterruptedException {
        for (String line : lines)
            server.run(line);
        return server;
    }

    /** What the server printed since the given line count. */
    static List<String> since(CraftServer server, int from) {
        // This is a live view, so copy it before more lines run, because a later print changes the
        // list and invalidates the view.
        return server.output.subList(from, server.output.size());
    }
}
