package com.dorralix.logger;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes tab-separated event lines into a single zip entry called name. Each line is the current
 * time in milliseconds, the message and the data.
 */
public class PlainTextLogger {
    private Writer writer = null;
    private ZipOutputStream zipStream = null;
    private OutputStream outputStream = null;
    private String name = "unknown";
    private ErrorListener errorListener;

    public PlainTextLogger(OutputStream outputStream, String name) {
        this(outputStream, name, null);
    }

    public PlainTextLogger(OutputStream outputStream, String name, ErrorListener errorListener) {
        if (outputStream == null) {
            throw new NullPointerException("outputStream cannot be null");
        }
        this.outputStream = outputStream;
        this.name = name;
        this.errorListener = errorListener;
    }

    // Open this log for writing.  A log must be opened before it can be used.
    // The log is written as a zip entry with the given name.
    public void open() {
        // A log can be opened only once. zipStream is never reset, so closing does not allow
        // reopening.
        if (zipStream != null) {
            throw new IllegalStateException("Cannot open an already open log");
        }
        ZipEntry entry = new ZipEntry(name);
        zipStream = new ZipOutputStream(outputStream);
        try {
            zipStream.putNextEntry(entry);
        } catch (IOException e) {
            // The failure is reported but the writer is still created, so later writes fail and
            // are reported as well.
            reportError(e);
        }
        try {
            writer = new BufferedWriter(new OutputStreamWriter(zipStream, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new InternalError(
                    "Java platform does not implement required charset \"UTF-8\"");
        }
        // The message carries its own tab, so the open and close lines have an extra column.
        logEvent("LOG_OPEN"+"\t"+"Date", new Date().toString());
    }

    // Record a message in this log
    public void logEvent(String message, String data) {
        // Events logged before open() are dropped without notice.
        if (zipStream == null) {
            return;
        }
        writeText(Long.toString(System.currentTimeMillis()));
        writeText("\t");
        writeText(message);
        writeText("\t");
        writeText(data);
        writeText("\n");
        try {
            // Flushed after each event so every line leaves the BufferedWriter even if close is
            // never called.
            writer.flush();
        } catch (IOException e) {
            reportError(e);
        }
    }

    // Closes this log.  It must be open at the time it is closed
    public void close() {
        if (zipStream == null) {
            throw new IllegalStateException("Cannot close a log that is not open");
        }
        logEvent("LOG_CLOSE"+"\t"+"Date", new Date().toString());
        try {
            // Finish compressing & writing the log
            zipStream.closeEntry();
        } catch (IOException e) {
            reportError(e);
        } finally {
            try {
                zipStream.close();
            } catch (IOException e) {
                reportError(e);
            }
        }
    }

    // Write text to the log.  No escaping is performed.
    private void writeText(String text) {
        try {
            // text must not be null. Tabs or newlines inside it break the line format.
            writer.write(text, 0, text.length());
        } catch (IOException e) {
            reportError(e);
        }
    }

    private void reportError(IOException e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    public static void main(String[] args) throws FileNotFoundException {
        PlainTextLogger log = new PlainTextLogger(new FileOutputStream("test.zip"), "test123abc");
        log.open();
        log.logEvent("TEST", "A B C D E F G H");
        log.logEvent("ARGHF", "A 2 C D E F G H");
        log.close();
    }
}
