package com.melriro.uploader.fileuploader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** One file queued for upload, read as it is stored on the phone. */
public class FileHandler {

    private final String originalFilePath;

    public FileHandler(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public String getFileName() {
        return new File(originalFilePath).getName();
    }

    /** The file's bytes; an IOException when it is missing, unreadable or empty. */
    public byte[] readContent() throws IOException {
        byte[] content = Files.readAllBytes(new File(originalFilePath).toPath());
        if (content.length == 0) throw new IOException("empty file " + originalFilePath);
        return content;
    }
}
