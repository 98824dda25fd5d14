package com.gitlab.lormetec.common.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jakarta.xml.ws.Holder;

public class InputStreamUtils {

    /**
     * Read bytes from the input stream and store the byte array in the holder
     *
     * @param is
     * @param out
     * @throws IOException
     */
    public static void readInputStream(InputStream is, Holder<byte[]> out) throws IOException {

        // Checked before reading, so a missing holder leaves the stream unread.
        if (null == out) {

            throw new IllegalArgumentException("outBytes holder must not be null");
        }

        out.value = readInputStream(is);
    }


    /**
     * Reads to end of stream; an empty stream gives an empty array. The stream is not closed here
     * and stays the caller's to close.
     */
    public static byte[] readInputStream(InputStream is) throws IOException {

        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

            byte[] buf = new byte[128];
            int n;

            // A read may fill less than the buffer, so only n bytes are copied.
            while (-1 != (n = is.read(buf, 0, buf.length))) {

                baos.write(buf, 0, n);
            }

            return baos.toByteArray();
        }
    }

}
