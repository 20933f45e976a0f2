/*
 * Immutable settings giving the cache one folder to resolve its stored file names against.
 */
package config;

import java.io.File;

/**
 * Settings handed to the cache: the folder its stored files are read from.
 */
public class Options {
    private final File directory;

    public Options(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }
}
