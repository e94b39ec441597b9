package com.drarivik.duba.socketbinder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Four-byte integers of the socket frame (version and length fields).
 */
public class ByteUtils {

    /**
     * Reads the first four bytes in the given order.
     */
    public static int toInt(byte[] bytes, ByteOrder order) {
        return ByteBuffer.wrap(bytes, 0, 4).order(order).getInt();
    }

    public static byte[] toBytes(int value, ByteOrder order) {
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }
}
