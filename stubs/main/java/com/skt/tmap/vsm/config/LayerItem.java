// Stand-in for the VSM map engine's configuration layer entry (vendor code, not rebuilt).
package com.skt.tmap.vsm.config;

import java.util.List;

public class LayerItem {
    private final int type;
    private final int id;
    private final List<StackItem> stacks;

    public LayerItem(int type, int id, List<StackItem> stacks) {
        this.type = type;
        this.id = id;
        this.stacks = stacks;
    }

    public int type() {
        return type;
    }

    public int id() {
        return id;
    }

    public List<StackItem> stacks() {
        return stacks;
    }
}
