/*
 * Reads a packet table reached through Archive.getPacket. Unsigned 8-bit and 16-bit fields are
 * masked into int, and the unsigned 32-bit timestamp and nonce are masked into long, while offset
 * stays signed. Absent scalars read as 0; the inline Point2 header and the body vector read as
 * null.
 */
package app.flatdata;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;

/**
 * Packet table.
 */
public final class Packet extends Table {
  public Packet wrap(int offset, ByteBuffer buffer) { init(offset, buffer); return this; }
  public void init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  public int getType() { int o = __offset(6); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  public int getLength() { int o = __offset(24); return o != 0 ? (bb.getShort(o + bb_pos) & 0xffff) : 0; }
  public int getChannel() { int o = __offset(8); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  public int getSize() { int o = __offset(22); return o != 0 ? (bb.getShort(o + bb_pos) & 0xffff) : 0; }
  public int getPriority() { int o = __offset(12); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  /**
   * The mask makes a stored 0x80000000 read as 2147483648 rather than as a negative number.
   */
  public long getTimestamp() { int o = __offset(40); return o != 0 ? (bb.getInt(o + bb_pos) & 0xffffffffL) : 0L; }
  public Point2 getHeader() { return getHeader(new Point2()); }
  /**
   * The Point2 is inline, so its position is the field's own position and no offset is followed.
   */
  public Point2 getHeader(final Point2 obj) {
    int o = __offset(16); return o != 0 ? obj.wrap(o + bb_pos, bb) : null;
  }
  public int getChecksum() { int o = __offset(28); return o != 0 ? (bb.getShort(o + bb_pos) & 0xffff) : 0; }
  public ByteBuffer getBody() { return __vector_as_bytebuffer(20, 1); }
  public long getNonce() { int o = __offset(38); return o != 0 ? (bb.getInt(o + bb_pos) & 0xffffffffL) : 0L; }
  public int getSlot() { int o = __offset(30); return o != 0 ? (bb.getShort(o + bb_pos) & 0xffff) : 0; }
  public int getFlagsByte() { int o = __offset(4); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  public int getOffset() { int o = __offset(18); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
}
