package com.unionpay.uppay.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.Test;

public class BoundedInputStreamTest {

    @Test
    public void readsAtMostItsLimitWithBigEndianInts() throws IOException {
        BoundedInputStream in = new BoundedInputStream(
                new ByteArrayInputStream(new byte[] { (byte) 0x80, 0, 1, 2, 5, 6, 7, 8 }));
        in.setLimit(6);
        // Big-endian: bytes 80 00 01 02 give 0x80000102, which is negative as an int.
        assertEquals(0x80000102, in.readInt());
        // available() is the limit minus the bytes counted (6 − 4 = 2), not what the source still
        // holds.
        assertEquals(2, in.available());
        byte[] buf = new byte[4];
        // Asked for 4, it gives only the 2 left under the limit: 5 and 6.
        assertEquals(2, in.read(buf));
        assertEquals(6, buf[1]);
        // The limit is reached even though 7 and 8 remain in the source.
        assertEquals(-1, in.read());

        // a new part: the count starts again
        in.resetCount();
        assertEquals(7, in.read());

        // reads past the end of a 3-byte part do not count
        in = new BoundedInputStream(new ByteArrayInputStream(new byte[3]));
        in.setLimit(8);
        assertEquals(3, in.read(buf));
        assertEquals(-1, in.read(buf));
        // A read at the end counts nothing, so 8 − 3 = 5 is still available.
        assertEquals(5, in.available());

        // an int that arrives a byte a read is read whole; one cut by the limit is an error
        in = new BoundedInputStream(new ByteArrayInputStream(new byte[] { 1, 2, 3, 4, 5, 6, 7 }) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Hands out at most one byte per call, so readInt must loop to fill four.
                return super.read(b, off, Math.min(len, 1));
            }
        });
        in.setLimit(7);
        assertEquals(0x01020304, in.readInt());
        try {
            // Only 5, 6 and 7 are left under the limit. The EOFException comes after they are
            // used, leaving 0.
            in.readInt();
            fail();
        } catch (EOFException e) {
            assertEquals(0, in.available());
        }
    }
}
