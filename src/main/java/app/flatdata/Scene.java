/*
 * Reads a scene table reached through Archive.getScene: signed 32-bit version and count, an inline
 * Point2 origin, six unsigned byte fields and a data byte vector. Absent scalars read as 0, and an
 * absent origin or data reads as null.
 */
package app.flatdata;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;

/**
 * Scene table.
 */
public final class Scene extends Table {
  public Scene wrap(int offset, ByteBuffer buffer) { init(offset, buffer); return this; }
  public void init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  public int getVersion() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public Point2 getOrigin() { return getOrigin(new Point2()); }
  /**
   * Passing in a Point2 lets callers reuse one reader instead of allocating one per call.
   */
  public Point2 getOrigin(final Point2 obj) {
    int o = __offset(10); return o != 0 ? obj.wrap(o + bb_pos, bb) : null;
  }
  public int getCount() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Element size 1 treats the data as raw bytes.
   */
  public ByteBuffer getData() { return __vector_as_bytebuffer(24, 1); }
  public int getFlags() { int o = __offset(20); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  public int getType() { int o = __offset(16); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  public int getMode() { int o = __offset(12); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  public int getFormat() { int o = __offset(14); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  public int getStatus() { int o = __offset(18); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  public int getKind() { int o = __offset(22); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
}
