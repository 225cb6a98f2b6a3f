/*
 * Reads a layer table, used for Archive's overlays and thumbnails: an inline Point2 bounds and a
 * tile byte vector, each null when absent.
 */
package app.flatdata;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;

/**
 * Layer table.
 */
public final class Layer extends Table {
  public Layer wrap(int offset, ByteBuffer buffer) { init(offset, buffer); return this; }
  public void init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  public Point2 getBounds() { return getBounds(new Point2()); }
  /**
   * The struct lies inside the table itself, so no offset is followed.
   */
  public Point2 getBounds(final Point2 obj) {
    int o = __offset(4); return o != 0 ? obj.wrap(o + bb_pos, bb) : null;
  }
  public ByteBuffer getTiles() { return __vector_as_bytebuffer(6, 1); }
}
