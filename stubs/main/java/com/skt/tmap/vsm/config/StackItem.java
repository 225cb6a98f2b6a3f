// Stand-in for the VSM map engine's configuration stack entry (vendor code, not rebuilt).
package com.skt.tmap.vsm.config;

public class StackItem {
    private final String code;
    private final int id;

    public StackItem(String code, int id) {
        this.code = code;
        this.id = id;
    }

    public String code() {
        return code;
    }

    public int id() {
        return id;
    }
}
