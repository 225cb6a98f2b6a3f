// Replacement for the V2X configuration server, used by tests: an HTTP server on this machine that
// answers both configuration calls of config.ConfigApi with the configuration file beside this one
// (v2x-config.json). The primary call is refused without its API key header.
package config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConfigServer {

    private final HttpServer server;
    /** Configurations handed out so far. */
    public final AtomicInteger served = new AtomicInteger();

    public ConfigServer() throws IOException {
        byte[] body = Files.readAllBytes(Paths.get("stubs/test/java/config/v2x-config.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2x/config", exchange ->
                reply(exchange, exchange.getRequestHeaders().getFirst("apiKey") == null ? null : body));
        server.createContext("/ovs/config", exchange -> reply(exchange, body));
        server.start();
    }

    /** The base URL of config.ConfigApiClient. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void reply(HttpExchange exchange, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(401, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            served.incrementAndGet();
        }
        exchange.close();
    }
}
