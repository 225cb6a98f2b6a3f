// Replacement of the map engine's reverse-geocoding server: an HTTPS server on this machine
// (loopback, a free port, a self-signed certificate made with the JDK's keytool) answering
// GET <path>?...&lat=&lon= with the address of the nearest place (Places) as JSON; a request
// without a valid lat/lon gets 400. The program reaches it through the setting
// vsm.reverseGeocoding.uri (host:port/path), which uri() gives; trust() makes the JVM trust it.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class ReverseGeocodingServer {
    public static final String PATH = "/tmap/geo/reversegeocoding";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final HttpsServer https;
    private final SSLContext ssl;
    private SSLSocketFactory previousFactory;

    private ReverseGeocodingServer() throws IOException, GeneralSecurityException, InterruptedException {
        File dir = Files.createTempDirectory("rgeo").toFile();
        File keystore = new File(dir, "server.p12");
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "rgeo", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext(PATH, this::answer);
        https.start();
    }

    public static ReverseGeocodingServer start() throws Exception {
        return new ReverseGeocodingServer();
    }

    /** host:port/path, the form the map engine gives its reverse-geocoding endpoint in. */
    public String uri() {
        return "127.0.0.1:" + https.getAddress().getPort() + PATH;
    }

    /** Makes HTTPS connections of this JVM trust the server's certificate, until stop(). */
    public void trust() {
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    public void stop() {
        https.stop(0);
        if (previousFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        int status;
        JsonObject body = new JsonObject();
        try {
            // Only lat and lon are read, always as degrees, and every other query parameter is
            // ignored; the address is that of the nearest table place rather than of the point
            // itself as a real reverse geocoder gives, while lat and lon are echoed back
            // unchanged.
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                throw new NumberFormatException("out of range");
            }
            Places.Place place = Places.nearest(lon, lat);
            JsonObject info = new JsonObject();
            info.addProperty("fullAddress", place.fullAddress());
            info.addProperty("city_do", place.city);
            info.addProperty("gu_gun", place.district);
            info.addProperty("legalDong", place.dong);
            info.addProperty("lat", lat);
            info.addProperty("lon", lon);
            body.add("addressInfo", info);
            status = 200;
        } catch (NullPointerException | NumberFormatException e) {
            body.addProperty("error", "invalid lat/lon");
            status = 400;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
