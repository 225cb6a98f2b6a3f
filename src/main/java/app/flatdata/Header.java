/*
 * Reads a 16-byte inline record from Archive's header vector at fixed offsets from bb_pos, with no
 * vtable: an unsigned 16-bit code at 0, stamp at 4, crc at 8 and size at 12.
 */
package app.flatdata;

import com.google.flatbuffers.Struct;
import java.nio.ByteBuffer;

/**
 * Header struct.
 */
public final class Header extends Struct {
  public Header wrap(int offset, ByteBuffer buffer) { init(offset, buffer); return this; }
  public void init(int offset, ByteBuffer buffer) {
    this.bb_pos = offset;
    this.bb = buffer;
  }

  public int getCode() { return bb.getShort(bb_pos + 0) & 0xffff; }
  /**
   * Masking into a long keeps the stamp unsigned, so a stored 0xFFFFFFFF reads as 4294967295.
   */
  public long getStamp() { return bb.getInt(bb_pos + 4) & 0xffffffffL; }
  public int getSizeField() { return bb.getInt(bb_pos + 12); }
  public int getCrc() { return bb.getInt(bb_pos + 8); }
}
