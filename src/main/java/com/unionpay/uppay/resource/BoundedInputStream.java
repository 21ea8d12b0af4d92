/*
 * Wraps an input stream so that reads can be capped at a byte limit, counted from the last
 * resetCount. A limit of 0 means no cap. The count only advances while a limit is set, so callers
 * set a limit and reset the count before reading each bounded section. readInt decodes a
 * big-endian integer through the same capped reads.
 */
package com.unionpay.uppay.resource;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BoundedInputStream extends FilterInputStream {
    private int count;
    private int limit;
    
    public BoundedInputStream(InputStream in) {
        super(in);
    }
    
    public final void resetCount() {
        this.count = 0;
    }

    public final void setLimit(int size) {
        this.limit = size;
    }
    
    @Override
    public final int available() throws IOException {
        // With a limit set, this reports the bytes left before the cap regardless of the wrapped
        // stream: limit 10 and count 7 give 3.
        return (this.limit != 0) ? this.limit - this.count : super.available();
    }
    
    // Reads a big-endian 32-bit integer
    public final int readInt() throws IOException {
        byte[] buf = new byte[4];
        // Loops because one read may return fewer than four bytes. Running out, including reaching
        // the cap, raises EOFException. Bytes 00 00 01 02 decode to 258.
        for(int n = 0, r; n < 4; n += r) {
            r = this.read(buf, n, 4 - n);
            if(r < 0) {
                throw new EOFException();
            }
        }
        return (buf[0] & 255) << 24 | (buf[1] & 255) << 16 | (buf[2] & 255) << 8 | buf[3] & 255;
    }
    
    @Override
    public final int read() throws IOException {
        int result = -1;
        if(this.limit == 0) {
            result = super.read();
        }
        else if(this.count < this.limit) {
            result = super.read();
            if(result != -1) {
                ++this.count;
            }
        }

        return result;
    }
    
    @Override
    public final int read(byte[] buffer) throws IOException {
        // FilterInputStream forwards this to the three-argument read, so the cap applies here as
        // well.
        return super.read(buffer);
    }
    
    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int result = -1;
        if(this.limit == 0) {
            result = super.read(buffer, offset, length);
        }
        else if(this.count < this.limit) {
            int curLimit = this.limit - this.count;
            // Trims the request to the remaining allowance: with limit 10, count 7 and length 8,
            // at most 3 bytes are read.
            if(curLimit <= length) {
                length = curLimit;
            }

            result = super.read(buffer, offset, length);
            // Math.max keeps a -1 end-of-stream result from lowering the count.
            this.count += Math.max(result, 0);
        }

        return result;
    }
}
