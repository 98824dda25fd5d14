/*
 * Packs named byte contents into an in-memory ZIP archive and reads one back into a
 * FileDetailsList. It also deflates and inflates single byte arrays in the zlib format. All work
 * runs on byte-array streams, so whole inputs and outputs sit in memory, and each IOException is
 * rethrown as the unchecked CompressionException.
 */
package com.gitlab.fenteto.crp.gateway.compression.utils;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.compression.file.FileDetails;
import com.gitlab.fenteto.crp.gateway.compression.file.FileDetailsList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class CRPCompressionUtils {

    private CRPCompressionUtils() {}

    /**
     * Writes one entry per element, in the collection's iteration order, named by its filename. A
     * repeated name makes ZipOutputStream throw, which surfaces as CompressionException. Null or
     * empty input yields an empty array, not an empty archive.
     */
    public static byte[] zip(Collection<FileDetails> files) {
        if(files != null && !files.isEmpty()) {
            try(ByteArrayOutputStream baos = new ByteArrayOutputStream())
            {
                // the zip stream must be closed before reading the bytes so the archive is complete
                try(ZipOutputStream zos = new ZipOutputStream(baos)) {
                    for(FileDetails file : files) {
                        ZipEntry entry = new ZipEntry(file.getFilename());
                        zos.putNextEntry(entry);
                        zos.write(file.getContent());
                        zos.closeEntry();
                    }
                }
                return baos.toByteArray();
            } catch(IOException ex) {
                throw new CompressionException("Failed to zip the files", ex);
            }
        }
        return new byte[0];
    }


    /**
     * Null or empty input returns null rather than an empty list. Each entry becomes one
     * FileDetails in archive order, and directory entries are included with empty content.
     */
    public static FileDetailsList unzip(byte[] zipFileBytes) {
        if(zipFileBytes != null && zipFileBytes.length != 0) {
            FileDetailsList files = new FileDetailsList();

            try(ByteArrayInputStream bais = new ByteArrayInputStream(zipFileBytes);
                ZipInputStream zis = new ZipInputStream(bais))
            {
                ZipEntry entry = zis.getNextEntry();
                while(entry != null) {
                    FileDetails file = new FileDetails();
                    file.setFilename(entry.getName());
                    try(ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                        // Reading from zis stops at the end of the current entry, so this collects
                        // exactly one entry's bytes.
                        copy(zis, baos);
                        file.setContent(baos.toByteArray());
                    }
                    files.add(file);
                    zis.closeEntry();
                    entry = zis.getNextEntry();
                }
                return files;
            } catch(IOException ex) {
                throw new CompressionException("Failed to unzip the zipFileBytes", ex);
            }
        }
        return null;
    }

    /**
     * Moves bytes through a 1024-byte buffer until end of stream and closes neither stream.
     */
    private static void copy(InputStream source, OutputStream target) throws IOException {
        byte[] buf = new byte[1024];
        int length;
        while((length = source.read(buf)) != -1) {
            target.write(buf, 0, length);
        }
    }

    /**
     * Null gives an empty array, but an empty array still produces a short, non-empty zlib stream,
     * which decompress turns back into an empty array.
     */
    public static byte[] compress(byte[] rawBytes) {
        if(rawBytes == null) {
            return new byte[0];
        }
        try(ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DeflaterOutputStream dos = new DeflaterOutputStream(baos))
        {
            dos.write(rawBytes);
            // Pushes the remaining deflated data and the trailer into baos before its bytes are
            // read, because the stream is only closed after the return value is taken.
            dos.finish();
            return baos.toByteArray();
        } catch(IOException ex) {
            throw new CompressionException("Failed to compress the bytes", ex);
        }
    }

    /**
     * Inverse of compress: data that is not a valid zlib stream makes the inflater throw, and this
     * is reported as CompressionException.
     */
    public static byte[] decompress(byte[] compressed) {
        if(compressed != null && compressed.length != 0) {
            try(ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InflaterOutputStream ios = new InflaterOutputStream(baos))
            {
                ios.write(compressed);
                ios.finish();
                return baos.toByteArray();
            } catch(IOException ex) {
                throw new CompressionException("Failed to decompress the bytes", ex);
            }
        }
        return new byte[0];
    }
}
