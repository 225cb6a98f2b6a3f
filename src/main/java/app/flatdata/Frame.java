/*
 * Reads one frame table reached through Archive.getFrame: a signed 32-bit sequence, an unsigned
 * 8-bit level and a byte payload, each reading as 0 or null when absent.
 */
package app.flatdata;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;

/**
 * Frame table.
 */
public final class Frame extends Table {
  public Frame wrap(int offset, ByteBuffer buffer) { init(offset, buffer); return this; }
  public void init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  public int getSequence() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int getLevel() { int o = __offset(6); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  /**
   * Element size 1 treats the payload as raw bytes.
   */
  public ByteBuffer getPayload() { return __vector_as_bytebuffer(8, 1); }
}
