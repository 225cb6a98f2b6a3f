/*
 * Reads an archive laid out as a FlatBuffers binary straight from a ByteBuffer. parse finds the
 * root table, and each getter finds its field through the table's vtable, returning 0, null or a
 * count of 0 when the field is absent. Vectors of tables hold 4-byte offsets that are followed to
 * wrap Frame, Scene, Packet or Layer readers. Vectors of structs hold Header, Sample and Point2
 * records inline at fixed strides. Every reader returned shares this one buffer.
 */
package app.flatdata;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Archive root table.
 */
public final class Archive extends Table {
  /**
   * Allocates a new Archive on each call; the two-argument form lets a caller reuse one reader.
   */
  public static Archive parse(ByteBuffer buffer) {
    return parse(buffer, new Archive());
  }

  public static Archive parse(ByteBuffer buffer, Archive obj) {
    // Switches the caller's buffer to little-endian in place; every later read through this
    // buffer, including reads by wrapped child readers, relies on this order.
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // The root table offset is stored relative to the buffer position.
    return obj.wrap(buffer.getInt(buffer.position()) + buffer.position(), buffer);
  }

  /**
   * The offset is an absolute index into the buffer, not one relative to its position.
   */
  public Archive wrap(int offset, ByteBuffer buffer) { init(offset, buffer); return this; }
  public void init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  public Frame getFrame(int index) { return getFrame(new Frame(), index); }
  /**
   * Slot 20 holds a vector of 4-byte offsets. For index 2 the entry sits at vector start + 8, and
   * __indirect adds the stored offset to that entry's position to reach the Frame table. Callers
   * must keep index below getFrameCount().
   */
  public Frame getFrame(final Frame obj, int index) {
    int o = __offset(20); return o != 0 ? obj.wrap(__indirect(__vector(o) + index * 4), bb) : null;
  }
  /**
   * The count is the vector's length prefix, or 0 when the field is absent, so a loop bounded by
   * it never reaches getFrame's null case.
   */
  public int getFrameCount() { int o = __offset(20); return o != 0 ? __vector_len(o) : 0; }
  public Scene getScene(int index) { return getScene(new Scene(), index); }
  public Scene getScene(final Scene obj, int index) {
    int o = __offset(22); return o != 0 ? obj.wrap(__indirect(__vector(o) + index * 4), bb) : null;
  }
  public int getSceneCount() { int o = __offset(22); return o != 0 ? __vector_len(o) : 0; }
  public Packet getPacket(int index) { return getPacket(new Packet(), index); }
  public Packet getPacket(final Packet obj, int index) {
    int o = __offset(10); return o != 0 ? obj.wrap(__indirect(__vector(o) + index * 4), bb) : null;
  }
  public int getPacketCount() { int o = __offset(10); return o != 0 ? __vector_len(o) : 0; }
  public Header getHeader(int index) { return getHeader(new Header(), index); }
  /**
   * Header structs are stored inline at 16 bytes each with no indirection, so element 3 starts at
   * vector start + 48.
   */
  public Header getHeader(final Header obj, int index) {
    int o = __offset(4); return o != 0 ? obj.wrap(__vector(o) + index * 16, bb) : null;
  }
  public int getHeaderCount() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public Layer getOverlay(int index) { return getOverlay(new Layer(), index); }
  public Layer getOverlay(final Layer obj, int index) {
    int o = __offset(16); return o != 0 ? obj.wrap(__indirect(__vector(o) + index * 4), bb) : null;
  }
  public int getOverlayCount() { int o = __offset(16); return o != 0 ? __vector_len(o) : 0; }
  /**
   * An absent checksum reads as 0, the same as a stored zero.
   */
  public int getChecksum() { int o = __offset(24); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public Layer getThumbnail(int index) { return getThumbnail(new Layer(), index); }
  public Layer getThumbnail(final Layer obj, int index) {
    int o = __offset(18); return o != 0 ? obj.wrap(__indirect(__vector(o) + index * 4), bb) : null;
  }
  public int getThumbnailCount() { int o = __offset(18); return o != 0 ? __vector_len(o) : 0; }
  public Sample getSample(int index) { return getSample(new Sample(), index); }
  public Sample getSample(final Sample obj, int index) {
    // Sample records are inline at a 12-byte stride, so element 2 starts at vector start + 24.
    int o = __offset(6); return o != 0 ? obj.wrap(__vector(o) + index * 12, bb) : null;
  }
  public int getSampleCount() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Masking with 0xff maps the signed byte to the range 0 to 255, so a stored 0xFF yields 255, not
   * -1.
   */
  public int getKind() { int o = __offset(12); return o != 0 ? (bb.get(o + bb_pos) & 0xff) : 0; }
  public int getRevision() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public Point2 getPoint(int index) { return getPoint(new Point2(), index); }
  public Point2 getPoint(final Point2 obj, int index) {
    // Point2 records are inline at 16 bytes each, holding two 8-byte doubles.
    int o = __offset(8); return o != 0 ? obj.wrap(__vector(o) + index * 16, bb) : null;
  }
  public int getPointCount() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
}
