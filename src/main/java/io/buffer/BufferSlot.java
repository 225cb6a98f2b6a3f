/*
 * Holds a ByteBuffer and a position in it for subclasses.
 */
package io.buffer;

import java.nio.ByteBuffer;

public class BufferSlot{ protected ByteBuffer buffer;
    protected int offset;
    public BufferSlot(){}
}
