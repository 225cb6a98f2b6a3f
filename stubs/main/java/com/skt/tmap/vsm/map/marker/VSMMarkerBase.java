// Stand-in for the VSM map engine's marker base (vendor code, not rebuilt): keeps the state the
// project's code reads back and fires the selection listener; the engine would draw it.
package com.skt.tmap.vsm.map.marker;

import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.internal.MeterPoint;

public abstract class VSMMarkerBase {
    public interface OnSelectionChangedListener {
        void OnSelectionChanged(boolean selected);
    }

    private final String id;
    private Object tag;
    private boolean selected;
    private boolean visible = true;
    private boolean touchable = true;
    private float showPriority;
    private int renderOrder;
    private VSMMapPoint position = VSMMapPoint.INVALID;
    private OnSelectionChangedListener selectionListener;
    int index = -1;

    protected VSMMarkerBase(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setClicked(boolean clicked) {
        if (selected != clicked) {
            selected = clicked;
            if (selectionListener != null) {
                selectionListener.OnSelectionChanged(clicked);
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public float getShowPriority() {
        return showPriority;
    }

    public void setShowPriority(float showPriority) {
        this.showPriority = showPriority;
    }

    public int getRenderOrder() {
        return renderOrder;
    }

    public void setRenderOrder(int renderOrder) {
        this.renderOrder = renderOrder;
    }

    public VSMMapPoint getPosition() {
        return position;
    }

    public void setPosition(VSMMapPoint position) {
        this.position = position;
    }

    public void setSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /** The index the marker manager gave this marker; native hit callbacks name markers by it. */
    public int getIndex() {
        return index;
    }

    /** Distance in meters from a Web-Mercator point to this marker, used by the stand-in hit test. */
    public double distanceTo(double x, double y) {
        MeterPoint p = MeterPoint.fromVSMMapPoint(position);
        return p.isValid() ? Math.hypot(p.getX() - x, p.getY() - y) : Double.MAX_VALUE;
    }
}
