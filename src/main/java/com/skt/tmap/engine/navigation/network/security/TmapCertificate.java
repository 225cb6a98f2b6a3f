/*
 * Holds one certificate's name, serial number and issuer name as plain strings, each starting
 * empty.
 */
package com.skt.tmap.engine.navigation.network.security;

public class TmapCertificate {
    public String certName = "";
    public String serialNumber = "";
    public String issuerDN = "";
}
