/*
 * Mutable record naming a road link by mesh, id, direction and time.
 */
package com.skt.tmap.engine.navigation.data;

public class LinkInformation {
    public short meshCode;
    public int linkId;
    public byte dir;
    public int uTime;
}
