package app.tts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Replacement of the TTS server (stand-in, tests only): answers {@code GET <base>tts?speaker=&word=}
 * with a WAV that Debian's espeak-ng speaks for the word (Korean voice, a female variant for
 * speaker=female). Listens on 127.0.0.1; {@link #url()} is the base URL to put in the
 * {@code tmap.tts.url} system property. Keeps each request's Full-Sentence header in order.
 */
public final class TtsServer {
    public final List<String> fullSentences = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TtsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tts", this::speak);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void speak(HttpExchange exchange) throws IOException {
        String speaker = "", word = "";
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            String value = URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8);
            if (kv[0].equals("speaker")) speaker = value;
            if (kv[0].equals("word")) word = value;
        }
        fullSentences.add(String.valueOf(exchange.getRequestHeaders().getFirst("Full-Sentence")));
        byte[] audio = word.isBlank() ? new byte[0] : synthesize(speaker, word);
        // a blank word has nothing to say (400); a word espeak-ng can't speak is a server error
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(audio.length > 0 ? 200 : word.isBlank() ? 400 : 500, audio.length > 0 ? audio.length : -1);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(audio);
        }
    }

    public static byte[] synthesize(String speaker, String word) throws IOException {
        File wav = File.createTempFile("tts", ".wav");
        try {
            Process espeak = new ProcessBuilder("espeak-ng", "-v", speaker.equals("female") ? "ko+f2" : "ko",
                    "-w", wav.getPath(), "--", word).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return espeak.waitFor() == 0 ? Files.readAllBytes(wav.toPath()) : new byte[0];
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            wav.delete();
        }
    }
}
