package com.cm.speech.ashmem.log.file_generator;

import java.io.File;

/**
 * Picks the name of the log file to write next inside a log directory.
 */
public interface FileNameGenerator {
    String generateFileName(File logDir);
}
