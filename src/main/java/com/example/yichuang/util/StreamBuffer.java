/*
 * Copies a whole input stream into memory during construction. toInputStream can then replay the
 * same bytes any number of times, each as a fresh stream that starts at the first byte. The source
 * stream is read to its end but not closed here.
 */
package com.example.yichuang.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamBuffer {
    private ByteArrayOutputStream buffer = null;

    public StreamBuffer(InputStream is) {
        this.buffer = new ByteArrayOutputStream();

        byte[] buf = new byte[1024];

        try {
            int byteRead;
            // read returns -1 only at end of stream. A read of 0 bytes writes nothing and the loop
            // continues.
            while (-1 < (byteRead = is.read(buf))) {
                buffer.write(buf, 0, byteRead);
            }

            buffer.flush();
        } catch (Exception e) {
            // A failed read is the caller's to handle, not a shorter buffer.
            throw new RuntimeException(e);
        }
    }

    public InputStream toInputStream() {
        return new ByteArrayInputStream(buffer.toByteArray());
    }

}
