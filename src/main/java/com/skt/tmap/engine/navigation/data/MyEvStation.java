/*
 * Mutable bean for one EV charging station, holding its link and mesh location, a direction byte,
 * x/y position, a name and its socket types. Each field is read and written through a plain getter
 * and setter pair with no checks.
 */
package com.skt.tmap.engine.navigation.data;

import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;

public class MyEvStation {
    private int linkId;
    private int meshCode;
    private byte dir;
    private int x;
    private int y;
    private String name;
    private NddsDataType.EvSocketType[] socketType;

    public byte getDir() {
        return dir;
    }

    public int getLinkId() {
        return linkId;
    }

    public int getMeshCode() {
        return meshCode;
    }

    public String getName() {
        return name;
    }

    public NddsDataType.EvSocketType[] getSocketType() {
        return socketType;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setDir(byte dir) {
        this.dir = dir;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public void setMeshCode(int meshCode) {
        this.meshCode = meshCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The setter keeps the given array itself, and the getter hands back that same reference, so
     * changing elements after setSocketType also changes the station's data.
     */
    public void setSocketType(NddsDataType.EvSocketType[] socketType) {
        this.socketType = socketType;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
