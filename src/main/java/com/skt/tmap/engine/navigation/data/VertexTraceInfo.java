package com.skt.tmap.engine.navigation.data;

public final class VertexTraceInfo {
    public int vertexIndex;
    public int vPosX;
    public int vPosY;
    /**
     * vDistance and vTime are shorts, so values above 32767 cannot be held.
     */
    public short vDistance;
    public short vTime;
    public int tileId;
}
