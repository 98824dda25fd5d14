/*
 * Wraps a byte array with a form name, a file name and a content type so it can be passed wherever
 * a MultipartFile is accepted; every read is served from that single array.
 */
package com.gitlab.fenteto.crp.gateway.file;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.springframework.web.multipart.MultipartFile;

/**
 * A MultipartFile held in memory, for files the gateway builds or downloads itself.
 */
public class CRPMultipartFile implements MultipartFile {

    private final String name;
    private final String originalFilename;
    private final String contentType;
    private final byte[] content;

    public CRPMultipartFile(String name, String originalFilename, String contentType, byte[] content) {
        // A null name becomes empty and null content becomes an empty array, so getName, isEmpty
        // and getSize never meet null; originalFilename and contentType are kept as given, null
        // included.
        this.name = name != null ? name : "";
        this.originalFilename = originalFilename;
        this.contentType = contentType;
        this.content = content != null ? content : new byte[0];
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getOriginalFilename() {
        return originalFilename;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public boolean isEmpty() {
        return content.length == 0;
    }

    @Override
    public long getSize() {
        return content.length;
    }

    @Override
    public byte[] getBytes() {
        // Returns the held array itself, so a caller that changes it also changes what later reads
        // return.
        return content;
    }

    @Override
    public InputStream getInputStream() {
        // Each call opens a new stream at the start of the bytes, so the content can be read more
        // than once.
        return new ByteArrayInputStream(content);
    }

    @Override
    public void transferTo(File dest) throws IOException {
        // Files.write with no options creates the file, or truncates an existing one, before
        // writing.
        Files.write(dest.toPath(), content);
    }
}
