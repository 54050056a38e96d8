/*
 * Persists a string-keyed map to one file with Java serialization. The constructor loads the whole
 * map if the file exists. Reads come from memory, and every change rewrites the entire file
 * synchronously, so every value must be serializable.
 */
package com.helpshift.o;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;

public class Storage {
    private final File a;
    private HashMap<String, Object> b = new HashMap<>();

    public Storage(File file) {
        this.a = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                this.b = (HashMap<String, Object>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                // An unreadable file, or one holding unknown classes, stops construction.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Unchecked cast: the caller picks T, and a wrong type fails with ClassCastException where the
     * result is assigned.
     */
    public synchronized <T> T a(String key) {
        return (T) this.b.get(key);
    }

    public synchronized void a(String key, Object value) {
        // Null values are kept as entries but read back like missing keys.
        this.b.put(key, value);
        // If the write fails, the in-memory map keeps the change and UncheckedIOException reaches
        // the caller.
        this.c();
    }

    public synchronized void b() {
        this.b.clear();
        this.c();
    }

    private void c() {
        // Overwrites the file rather than appending to it.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(this.a))) {
            out.writeObject(this.b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
