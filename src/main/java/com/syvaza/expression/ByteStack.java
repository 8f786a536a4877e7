/*
 * Bytes are appended into buffer, len marks the used prefix, and toArray() copies exactly len
 * bytes out.
 */
package com.syvaza.expression;

/** dynamically growing byte array */
class ByteStack {

    byte[] buffer; // backing array
    int len; // number of bytes in use

    ByteStack() {
        buffer = new byte[8];
        len = 0;
    }

    final void append(byte b) {
        if (len >= buffer.length) {
            // Capacity doubles when full, e.g. 8 to 16 to 32.
            byte[] buf2 = new byte[buffer.length << 1];
            System.arraycopy(buffer, 0, buf2, 0, buffer.length);
            buffer = buf2;
        }
        buffer[len++] = b;
    }

    final byte[] toArray() {
        byte[] a = new byte[len];
        System.arraycopy(buffer, 0, a, 0, len);
        return a;
    }

}
