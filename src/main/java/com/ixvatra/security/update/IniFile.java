package com.ixvatra.security.update;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * INI reader for the update, cloud config and push files: "[section]" lines open a section, and
 * "key=value" lines inside it hold its values. Lines starting with ';' or '#' are comments.
 * Sections and keys keep the order of the file.
 */
public class IniFile {

    private static final String CHARSET_NAME = "UTF-8";

    /** Section names in file order. */
    private final LinkedList sections = new LinkedList();
    /** Section name to an ordered map of key to value. */
    private final Map values = new LinkedHashMap();
    /** Text read by load(File) and waiting for parse(). */
    private String pendingText = null;

    public IniFile() {
    }

    /**
     * Reads the file for a later parse(). A missing or unreadable file leaves nothing to parse.
     */
    public void load(File file) {
        pendingText = null;
        if (file == null || !file.isFile()) {
            return;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            pendingText = readText(new InputStreamReader(is, CHARSET_NAME));
        } catch (IOException e) {
            pendingText = null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Parses the text read by load(File). Returns false, leaving no sections, when there was
     * nothing to parse.
     */
    public boolean parse() {
        String text = pendingText;
        pendingText = null;
        if (text == null) {
            sections.clear();
            values.clear();
            return false;
        }
        return parseText(text);
    }

    /**
     * Reads and parses all of the reader. The reader is not closed.
     */
    public boolean load(Reader reader) {
        if (reader == null) {
            return false;
        }
        try {
            return parseText(readText(reader));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads and parses the file in one step.
     */
    public void loadFile(File file) {
        loadFromFile(file);
    }

    public boolean loadFromFile(File file) {
        load(file);
        return parse();
    }

    public boolean loadFromBytes(byte[] data) {
        if (data == null) {
            return false;
        }
        try {
            return load(new InputStreamReader(new ByteArrayInputStream(data), CHARSET_NAME));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the value, or null when the section or key is absent.
     */
    public String getValue(String section, String key) {
        if (section == null || key == null) {
            return null;
        }
        Map keys = (Map) values.get(section);
        return keys == null ? null : (String) keys.get(key);
    }

    public String getString(String section, String key) {
        return getValue(section, key);
    }

    /**
     * The section names in file order (a LinkedList).
     */
    public Collection getSections() {
        return sections;
    }

    /**
     * The keys of the section in file order, or null when the section is absent.
     */
    public Collection getKeys(String section) {
        Map keys = (Map) values.get(section);
        return keys == null ? null : new LinkedList(keys.keySet());
    }

    public Collection getSectionKeys(String section) {
        return getKeys(section);
    }

    /**
     * Writes every section back as INI text. With sync the data is forced to the device before
     * returning, which the cloud config manifest asks for because it decides which files count.
     */
    public boolean saveToFile(File file, boolean sync) {
        if (file == null) {
            return false;
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            Writer writer = new OutputStreamWriter(os, CHARSET_NAME);
            for (Iterator it = sections.iterator(); it.hasNext();) {
                String section = (String) it.next();
                writer.write("[" + section + "]\n");
                Map keys = (Map) values.get(section);
                for (Iterator itKey = keys.entrySet().iterator(); itKey.hasNext();) {
                    Map.Entry entry = (Map.Entry) itKey.next();
                    writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
                }
            }
            writer.flush();
            if (sync) {
                os.getFD().sync();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * True when both hold the same sections, keys and values in the same order.
     */
    public boolean isSameAs(IniFile other) {
        if (other == null) {
            return false;
        }
        return sections.equals(other.sections) && values.equals(other.values);
    }

    private boolean parseText(String text) {
        sections.clear();
        values.clear();
        Map current = null;
        BufferedReader reader = new BufferedReader(new java.io.StringReader(text));
        try {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (first) {
                    // A byte order mark before the first section is not part of its name.
                    if (line.length() > 0 && line.charAt(0) == '\uFEFF') {
                        line = line.substring(1);
                    }
                    first = false;
                }
                line = line.trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[")) {
                    int end = line.indexOf(']');
                    if (end < 0) {
                        return false;
                    }
                    String name = line.substring(1, end).trim();
                    current = (Map) values.get(name);
                    if (current == null) {
                        current = new LinkedHashMap();
                        values.put(name, current);
                        sections.add(name);
                    }
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq <= 0 || current == null) {
                    // A value outside any section, or a line without a key, is skipped.
                    continue;
                }
                current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            return false;
        }
        return !sections.isEmpty();
    }

    private static String readText(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) > 0) {
            sb.append(buffer, 0, n);
        }
        return sb.toString();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
