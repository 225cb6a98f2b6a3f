/*
 * Write-only holder: id and coordinates can be set, but no getter reads them back.
 */
package com.skt.tmap.engine.navigation.data;

public class PickEvStation {
    private int id;
    private double x;
    private double y;

    public void setId(int id) {
        this.id = id;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}
