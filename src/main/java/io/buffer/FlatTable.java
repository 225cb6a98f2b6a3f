/*
 * Reads a FlatBuffers table in buffer, where offset marks the table and vtableStart and length its
 * vtable. Fields and vectors are reached by following the relative offsets stored in the buffer.
 */
package io.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import com.google.flatbuffers.Utf8;

public class FlatTable{ public static final ThreadLocal<Charset> UTF8_CHARSET = new ThreadLocal<Charset>()
    { @Override protected Charset initialValue(){
            return Charset.forName("UTF-8");
        }
    };
    protected int vtableStart;
    protected int length;
    protected int offset;
    protected ByteBuffer buffer;
    Utf8 vtable = Utf8.getDefault();
    protected int indirect(int offset)
    {
        return offset + buffer.getInt(offset);
    }
    protected int getFieldOffset(int vtableOffset)
    {
        // Returns 0 for a slot beyond the vtable's length, and callers treat 0 as an absent field.
        return vtableOffset < length? buffer.getShort(vtableStart + vtableOffset) : 0;
    }
    protected int getVectorStart(int vectorOffset)
    {
        // Follows the relative offset stored at the field, then skips the 4-byte element count.
        return vectorOffset + offset + buffer.getInt(vectorOffset + offset) + 4;
    }
    protected ByteBuffer getVectorBuffer(int vectorOffset,
                                         int elementSize)
    {
        // Returns a little-endian duplicate bounded to the vector's bytes. For example, 3 elements
        // of size 4 give a limit of start + 12. Returns null when the field is absent.
        int o = getFieldOffset(vectorOffset);
        if (o == 0) return null;
        ByteBuffer copy = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int vectorStart = getVectorStart(o);
        ((Buffer)copy).position(vectorStart);
        ((Buffer)copy).limit(vectorStart + getVectorLength(o) * elementSize);
        return copy;
    }
    protected int getVectorLength(int vectorOffset)
    {
        // Reads the element count that sits just before the vector's elements.
        return buffer.getInt(vectorOffset + offset + buffer.getInt(vectorOffset + offset));
    }
}
