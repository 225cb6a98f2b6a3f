/*
 * Reads a 16-byte inline pair of doubles, x at byte 0 and y at byte 8; both longitude forms return
 * x and both latitude forms return y.
 */
package app.flatdata;

import com.google.flatbuffers.Struct;
import java.nio.ByteBuffer;

/**
 * Point2 struct.
 */
public final class Point2 extends Struct {
  public Point2 wrap(int offset, ByteBuffer buffer) { init(offset, buffer); return this; }
  public void init(int offset, ByteBuffer buffer) {
    this.bb_pos = offset;
    this.bb = buffer;
  }

  public double getY() { return bb.getDouble(bb_pos + 8); }
  public double getX() { return bb.getDouble(bb_pos + 0); }
  public double longitude() { return getX(); }
  public double latitude() { return getY(); }
  public double getLongitude() { return getX(); }
  public double getLatitude() { return getY(); }
}
