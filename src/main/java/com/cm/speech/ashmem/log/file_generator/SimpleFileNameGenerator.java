package com.cm.speech.ashmem.log.file_generator;

import java.io.File;

/**
 * 一直使用同一个文件的文件名产生器
 */
public class SimpleFileNameGenerator implements FileNameGenerator {
    /**
     * The same name is returned for every call, whatever logDir is.
     */
    public String mFileName;

    public SimpleFileNameGenerator(String fileName) {
        mFileName = fileName;
    }

    @Override
    public String generateFileName(File logDir) {
        return mFileName;
    }

}
