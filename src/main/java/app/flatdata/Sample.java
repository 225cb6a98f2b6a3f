/*
 * Reads a 12-byte inline record from Archive's sample vector: a signed value at 0, a signed delta
 * at 4, and a weight at 8 masked to 0 through 65535.
 */
package app.flatdata;

import com.google.flatbuffers.Struct;
import java.nio.ByteBuffer;

/**
 * Sample struct.
 */
public final class Sample extends Struct {
  public Sample wrap(int offset, ByteBuffer buffer) { init(offset, buffer); return this; }
  public void init(int offset, ByteBuffer buffer) {
    this.bb_pos = offset;
    this.bb = buffer;
  }

  public int getValue() { return bb.getInt(bb_pos + 0); }
  public int getWeight() { return bb.getShort(bb_pos + 8) & 0xffff; }
  public int getDelta() { return bb.getInt(bb_pos + 4); }
}
