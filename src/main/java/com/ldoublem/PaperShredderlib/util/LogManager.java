/*
 * Streams logcat output on a background thread, appending each line to a file and posting it to a
 * TextView through the main looper. start launches the logcat process only when none is running.
 * stop destroys the process and clears the field, so a later start can launch a new one. The
 * reading loop runs only while LogFlags.isGrabLog is true, so the flag must be set before start or
 * the thread ends at once.
 */
package com.ldoublem.PaperShredderlib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * Captures the device log (logcat) while LogFlags.isGrabLog holds: each line is appended to
 * log.txt in the app's files folder and to the float menu's log view.
 */
public class LogManager {
    private static LogManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView logView;
    private Process process;
    private File logFile;

    public static synchronized LogManager getInstance() {
        if (instance == null) instance = new LogManager();
        return instance;
    }

    public void setLogView(TextView logView) {
        this.logView = logView;
    }

    public synchronized void start(Context context) {
        // Guards against a second logcat process and reader thread while one is running.
        if (process != null) return;
        logFile = new File(context.getFilesDir(), "log.txt");
        try {
            process = new ProcessBuilder("logcat", "-v", "time").redirectErrorStream(true).start();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The thread keeps its own reference, so stop clearing the field does not change the
        // stream being read.
        final Process reading = process;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(reading.getInputStream()));
                     Writer writer = new FileWriter(logFile, true)) {
                    // The flag is checked before each read, so clearing it ends the loop after the
                    // line then being read; the file is opened in append mode and keeps earlier
                    // captures.
                    for (String line; LogFlags.isGrabLog && (line = reader.readLine()) != null; ) {
                        writer.write(line + "\n");
                        writer.flush();
                        show(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "log-capture").start();
    }

    private void show(final String line) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Views must be changed on the main thread; logView is read when the posted task
                // runs, so a view set or cleared later is respected.
                if (logView != null) logView.append(line + "\n");
            }
        });
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
