/*
 * Inflates zlib data in 4096-byte steps into a growing buffer and returns all of it.
 */
package com.ishumei.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** Undoes the byte-level pass of the SDK's encoded configs: the bytes are zlib-deflated. */
public final class ByteCipher {
    private ByteCipher() {
    }

    public static byte[] decrypt(byte[] data) throws DataFormatException {
        // A default Inflater expects the zlib header and checksum, not raw deflate data.
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // No output while the inflater wants more input or a dictionary means the data
                // ended early; without this check the loop would never end.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("truncated data");
                }
                out.write(buffer, 0, n);
            }
        } finally {
            // end frees the inflater's native memory even when inflating throws.
            inflater.end();
        }
        return out.toByteArray();
    }
}
