package com.pririvia.ui.more;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The calls the replacement server logged ("bean/method -> t|f message") since start(): the server prints them to
 * System.out, which is teed here once per run.
 */
public final class ServerLog {
    private static final String PREFIX = "[stubserver] ";
    private static final List<String> LINES = Collections.synchronizedList(new ArrayList<String>());
    private static boolean teed;

    private ServerLog() {
    }

    public static synchronized void start() {
        LINES.clear();
        if (!teed) {
            teed = true;
            System.setOut(new PrintStream(System.out, true) {
                @Override
                public void println(String line) {
                    if (line != null && line.startsWith(PREFIX)) {
                        LINES.add(line.substring(PREFIX.length()));
                    }
                    super.println(line);
                }
            });
        }
    }

    /** The logged lines that start with the text, e.g. "appmoreservice/feedback -> t". */
    public static List<String> lines(String start) {
        List<String> out = new ArrayList<String>();
        synchronized (LINES) {
            for (String line : LINES) {
                if (line.startsWith(start)) {
                    out.add(line);
                }
            }
        }
        return out;
    }
}
