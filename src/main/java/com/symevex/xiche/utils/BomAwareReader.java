package com.symevex.xiche.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * A reader that auto-detect charset from its data by inspecting the BOM at the beginning of the stream.
 */
public class BomAwareReader extends Reader {

    // The PushbackInputStream
    PushbackInputStream pushbackStream;
    // the decoded reader
    InputStreamReader decodedReader = null;
    //if no BOM found, use this charset
    String defaultCharset;

    /**
     * Create a BomAwareReader for a stream
     *
     * @param in the stream to create the reader for
     * @param defaultCharset if no BOM found, use this charset
     */
    public BomAwareReader(InputStream in, String defaultCharset) {
        // A pushback size of 4 matches the longest BOM (UTF-32), so every byte read while
        // detecting can be pushed back.
        pushbackStream = new PushbackInputStream(in, 4);
        this.defaultCharset = defaultCharset;
    }

    /**
     * Detect the BOM and initialize the decoder.
     *
     * @throws IOException  if error occurs reading bytes.
     */
    protected void initDecoder() throws IOException {
        if (decodedReader == null) {
            String charset = defaultCharset;
            int avail;

            byte bom[] = new byte[4];
            // May read fewer than 4 bytes, or return -1 at end of stream; unfilled slots stay 0.
            int read = pushbackStream.read(bom, 0, bom.length);
            // avail counts the bytes after the BOM that must be pushed back. For example, reading
            // 4 bytes with a 3-byte UTF-8 BOM gives avail 1.
            avail = read;

            // UTF-32 patterns are tested before UTF-16, because the UTF-32LE BOM begins with the
            // same two bytes as UTF-16LE.
            if ((bom[0] == 0x00) && (bom[1] == 0x00) && (bom[2] == (byte) 0xFE)
                    && (bom[3] == (byte) 0xFF)) {
                charset = "UTF-32BE";
                avail = read - 4;

            } else if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)
                    && (bom[2] == 0x00) && (bom[3] == 0x00)) {
                charset = "UTF-32LE";
                avail = read - 4;

            } else if ((bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB)
                    && (bom[2] == (byte) 0xBF)) {
                charset = "UTF-8";
                avail = read - 3;

            } else if ((bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF)) {
                charset = "UTF-16BE";
                avail = read - 2;

            } else if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)) {
                charset = "UTF-16LE";
                avail = read - 2;

            }

            // Nothing is unread at end of stream (read is -1) or when the BOM used up every byte
            // read.
            if (avail > 0)
                pushbackStream.unread(bom, read - avail, avail);

            // A null defaultCharset falls back to the platform default charset.
            if (charset == null)
                decodedReader = new InputStreamReader(pushbackStream);
            else
                decodedReader = new InputStreamReader(pushbackStream, charset);
        }

    }

    public void close() throws IOException {
        // Runs detection first so decodedReader exists; this can read from the stream before
        // closing it.
        initDecoder();
        decodedReader.close();
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        initDecoder();
        return decodedReader.read(cbuf, off, len);
    }

}
