/*
 * Converts between in-memory file collections and zip archive bytes, and between raw bytes and
 * zlib-deflated bytes, without touching disk. zip and unzip are inverses over filename/content
 * pairs, with unzip draining each entry through the private copy helper. compress and decompress
 * pair DeflaterOutputStream with InflaterOutputStream, so the output of one is the input of the
 * other. Each public method rethrows an IOException as CompressionException.
 */
package com.gitlab.fenteto.crp.gateway.compression.utils;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.compression.file.FileDetails;
import com.gitlab.fenteto.crp.gateway.compression.file.FileDetailsList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

/**
 * A utility class for zip/unzip and compress/decompress.
 */
public class CRPCompressionUtils {

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private CRPCompressionUtils() {
        // do nothing
    }

    /**
     * Zip the files to a byte array
     * @param files the files to zip
     * @return the zipped file bytes
     */
    public static byte[] zip(Collection<FileDetails> files) {
        // A null or empty collection never reaches ZipOutputStream, whose close would throw a
        // ZipException when no entry was written.
        if (files == null || files.isEmpty()) {
            return new byte[0];
        }
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // The inner try closes the ZipOutputStream before baos is read, which writes the
            // central directory; reading earlier would return a truncated archive.
            try (ZipOutputStream zos = new ZipOutputStream(baos)) {
                for (FileDetails file : files) {
                    // The filename is used verbatim as the entry name; a repeated name makes
                    // putNextEntry throw a ZipException, surfacing as CompressionException.
                    ZipEntry entry = new ZipEntry(file.getFilename());
                    zos.putNextEntry(entry);
                    zos.write(file.getContent());
                    zos.closeEntry();
                }
            }
            return baos.toByteArray();
        } catch (IOException e) {
            throw new CompressionException("Failed to zip the files", e);
        }
    }

    /**
     * Unzip the zip file
     * @param zipFileBytes the zip file bytes
     * @return files the files extracted from the zip file
     */
    public static FileDetailsList unzip(byte[] zipFileBytes) {
        if (zipFileBytes == null || zipFileBytes.length == 0) {
            // Returns null here, not an empty list, unlike the other methods, so callers must
            // null-check.
            return null;
        }

        FileDetailsList files = new FileDetailsList();
        try (
                SeekableInMemoryByteChannel channel = new SeekableInMemoryByteChannel(zipFileBytes);
                ZipFile zipFile = ZipFile.builder().setSeekableByteChannel(channel).get()
        ) {
            Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
            while(entries.hasMoreElements()){
                ZipArchiveEntry entry = entries.nextElement();
                // Directory entries are dropped, so only file entries come back and empty folders
                // are not preserved.
                if(entry.isDirectory()){
                    continue;
                }
                FileDetails file = new FileDetails();
                file.setFilename(entry.getName());
                // Each entry is fully buffered in memory before being stored on the FileDetails.
                try (InputStream is = zipFile.getInputStream(entry); ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                    copy(is, baos);
                    file.setContent(baos.toByteArray());
                }
                files.add(file);
            }
            return files;
        } catch (IOException e) {
            throw new CompressionException("Failed to unzip the zipFileBytes", e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, that is
     * left to the caller.
     */
    private static void copy(InputStream source, OutputStream target) throws IOException {
        byte[] buf = new byte[1024];
        int length;
        while ((length = source.read(buf)) != -1) {
            target.write(buf, 0, length);
        }
    }

    /**
     * Compress the raw bytes.
     * @param rawBytes the raw bytes to compress
     * @return the compressed bytes
     */
    public static byte[] compress(byte[] rawBytes) {
        // Only null is short-circuited: an empty array still produces a short non-empty zlib
        // stream, which decompress turns back into an empty array.
        if (rawBytes == null) {
            return new byte[0];
        }
        try (
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DeflaterOutputStream dos = new DeflaterOutputStream(baos)
        ) {
            dos.write(rawBytes);
            // finish flushes the deflater's pending output and the stream trailer into baos before
            // it is read.
            dos.finish();
            return baos.toByteArray();
        } catch (IOException e) {
            throw new CompressionException("Failed to compress the bytes", e);
        }
    }

    /**
     * Decompress the compressed bytes.
     * @param compressed the compressed bytes
     * @return the decompressed raw bytes
     */
    public static byte[] decompress(byte[] compressed) {
        if (compressed == null || compressed.length == 0) {
            return new byte[0];
        }
        try (
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InflaterOutputStream ios = new InflaterOutputStream(baos)
        ) {
            ios.write(compressed);
            // finish pushes any remaining inflated bytes into baos; malformed input surfaces as an
            // IOException and so as CompressionException.
            ios.finish();
            return baos.toByteArray();
        } catch (IOException e) {
            throw new CompressionException("Failed to decompress the bytes", e);
        }
    }
}
