package com.dorralix.logger;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

// Writes a log as XML: a <log> root element holding a <header/> element followed by
// sections and elements written by the caller.
public class XmlLogWriter {
    /**
     * The declaration claims UTF-8, so the writer passed in should encode UTF-8.
     */
    private static final String XML_DECLARATION = "<?xml version='1.0' encoding='UTF-8'?>";
    private static final String LOG_TAG = "log";
    private static final String NEWLINE = System.getProperty("line.separator");
    private static final String TAB = "\t";

    // Header information
    private static final String HEADER_TAG = "header";

    // Header attribute names
    private static final String DATE_ATTR = "date";
    private static final String ID_ATTR = "id";

    private Writer writer;
    private String logName = "unknown";
    private ErrorListener errorListener;
    private int indentLevel = 0;
    /**
     * This tracks names only, not nesting order. A name can be open only once at a time, and
     * closeSection does not check that it closes the innermost section.
     */
    private Set openSections = new HashSet();

    public XmlLogWriter(Writer writer, String logName) {
        this(writer, logName, null);
    }

    public XmlLogWriter(Writer writer, String logName, ErrorListener errorListener) {
        if (writer == null) {
            throw new NullPointerException("writer cannot be null");
        }
        this.writer = writer;
        // A null logName keeps "unknown" as the header id.
        if (logName != null) {
            this.logName = logName;
        }
        this.errorListener = errorListener;
    }

    // Returns whether no sections are open.  The log cannot be closed if there are open
    // sections.
    public boolean hasNoOpenSections() {
        return openSections.isEmpty();
    }

    private void indent() {
        indentLevel++;
    }

    private void outdent() {
        indentLevel--;
    }

    private void writeIndent() {
        for (int i = 0; i < indentLevel; i++) {
            try {
                write(writer, TAB);
            } catch (IOException e1) {
                reportError(e1);
            }
        }
    }

    private void reportError(IOException e1) {
        if (errorListener != null) {
            errorListener.onError(e1);
        }
    }

    // Write the logical opening of the log.
    public void writeOpening() {
        try {
            // Write opening
            writeIndent();
            write(writer, XML_DECLARATION);
            write(writer, NEWLINE);
            writeIndent();
            write(writer, "<"+LOG_TAG+">");
            write(writer, NEWLINE);
            // The header and everything the caller writes sit one level inside <log>.
            indent();
        } catch (IOException e1) {
            reportError(e1);
        }
        writeHeader(); // Don't re-call writeIndent(), as writeHeader does that
    }

    private void writeHeader() {
        try {
            writeIndent();
            write(writer, "<"+HEADER_TAG+" ");
            write(writer, DATE_ATTR+"=\""+escape(new Date().toString()+"")+"\" ");
            write(writer, ID_ATTR+"=\""+escape(logName)+"\" ");
            write(writer, "/>");
            write(writer, NEWLINE);
        } catch (IOException e1) {
            reportError(e1);
        }
    }

    // Write the closing of the log.
    public void close() {
        if (!openSections.isEmpty()) {
            throw new IllegalStateException("there are open sections that are not closed");
        }
        try {
            // Undoes the indent from writeOpening so </log> starts at column 0.
            outdent();
            writeIndent();
            write(writer, "</"+LOG_TAG+">");
            // The writer is closed below, so nothing may be written afterwards.
            writer.flush();
        } catch (IOException e1) {
            reportError(e1);
        } finally {
            try {
                writer.close();
            } catch (IOException e1) {
                reportError(e1);
            }
        }
    }

    // The section must not already be open.
    public void openSection(String section) {
        if (section == null) {
            throw new NullPointerException("section cannot be null");
        }
        if (openSections.contains(section)) {
            throw new IllegalStateException("section is already open: "+section);
        }
        try {
            writeIndent();
            // Section and element names are written unescaped and must be valid XML names.
            write(writer, "<"+section+">");
            write(writer, NEWLINE);
            indent();

            // The section is recorded only after its tag is written without error.
            openSections.add(section);
        } catch (IOException e1) {
            reportError(e1);
        }
    }

    // The section must be open.
    public void closeSection(String section) {
        if (!openSections.contains(section)) {
            throw new IllegalStateException(
                    "attempting to close a section that is not open: "+section);
        }
        try {
            outdent();
            writeIndent();
            write(writer, "</"+section+">");
            write(writer, NEWLINE);

            openSections.remove(section);
        } catch (IOException e1) {
            reportError(e1);
        }
    }

    public void writeElement(String elementName, String elementValue) {
        try {
            writeIndent();

            write(writer, "<"+elementName+">");
            // elementValue must not be null, or escape throws.
            write(writer, escape(elementValue));
            write(writer, "</"+elementName+">");

            write(writer, NEWLINE);
        } catch (IOException e1) {
            reportError(e1);
        }
    }

    private static void write(Writer writer, String str) throws IOException {
        writer.write(str, 0, str.length());
    }

    // Return a version of the given string that doesn't mean anything special in XML.
    // Currently, only <, & and " are escaped.
    private String escape(String str) {
        StringBuffer escaped = new StringBuffer(str.length());

        // For example, a<b&c becomes a&lt;b&amp;c.
        for (int i = 0, n = str.length(); i < n; i++) {
            char ch = str.charAt(i);
            switch (ch) {
                case '<':
                    escaped.append("&lt;");
                    break;
                case '&':
                    escaped.append("&amp;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                default:
                    escaped.append(ch);
                    break;
            }
        }

        return escaped.toString();
    }
}
