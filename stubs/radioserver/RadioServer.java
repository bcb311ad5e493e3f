package radioserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for SK Radio's own radio server (its code is not available): serves from its station file
 * (stations.txt) the station list updates and station details the app asks for, records the listening
 * statistics it receives, and streams each station itself as PCM WAV (a tone), with ICY metadata when asked.
 * Start: java stubs/radioserver/RadioServer.java [port] [station file]; the app finds it through api_base_url.
 */
public final class RadioServer {
    /** Seconds listened per station name, as received. */
    public static final Map<String, Integer> listened = new ConcurrentHashMap<>();
    private static final Pattern TIME = Pattern.compile("\"radio\":\"((?:[^\"\\\\]|\\\\.)*)\",\"month\":\"(\\d*)\",\"time\":(\\d+)");
    private static final int META_INTERVAL = 8192;
    private static HttpServer server;
    private static List<String[]> stations;
    private static List<String[]> deleted;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8931, args.length > 1 ? args[1] : "stubs/radioserver/stations.txt");
        System.out.println("Radio server stand-in on port " + server.getAddress().getPort());
    }

    public static synchronized void start(int port, String stationFile) throws IOException {
        if (server != null) {
            return;
        }
        stations = new ArrayList<>();
        deleted = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(stationFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split("\\|", -1);
                (fields[0].equals("-") ? deleted : stations).add(fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", RadioServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        try {
            if (path.length == 2 && path[1].equals("radios")) {
                send(ex, 200, updates(param(query, "since"), "http://" + ex.getRequestHeaders().getFirst("Host")));
            } else if (path.length == 3 && path[1].equals("radios") && station(path[2]) != null) {
                send(ex, 200, info(station(path[2])));
            } else if (path.length == 2 && path[1].equals("radio-times") && ex.getRequestMethod().equals("POST")) {
                record(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, 200, "{}");
            } else if (path.length == 3 && path[1].equals("stream") && station(path[2]) != null) {
                stream(ex, station(path[2]), query.contains("q=lq"));
            } else {
                send(ex, 404, "{}");
            }
        } finally {
            ex.close();
        }
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String[] station(String uuid) {
        return stations.stream().filter(s -> s[0].equals(uuid)).findFirst().orElse(null);
    }

    /** Stations added, edited and deleted after `since` (everything without it), in the app's short keys. */
    private static String updates(String since, String base) {
        List<String> add = new ArrayList<>(), edit = new ArrayList<>(), delete = new ArrayList<>();
        for (String[] s : stations) {
            String json = "{\"n\":" + quote(s[1]) + ",\"l\":" + quote(base + "/stream/" + s[0] + "?q=lq") + ",\"h\":"
                    + quote(base + "/stream/" + s[0]) + ",\"w\":" + quote(s[2]) + ",\"r\":" + !s[4].equals("0") + ",\"p\":" + s[4]
                    + ",\"u\":" + quote(s[0]) + ",\"v\":true,\"g\":[" + s[3] + "]}";
            if (since == null || s[8].compareTo(since) > 0) {
                add.add(json);
            } else if (s[9].compareTo(since) > 0) {
                edit.add(json);
            }
        }
        for (String[] d : deleted) {
            if (since == null || d[2].compareTo(since) > 0) {
                delete.add(quote(d[1]));
            }
        }
        return "{\"add\":" + add + ",\"edit\":" + edit + ",\"delete\":" + delete + "}";
    }

    /** Details of a station; its position ranks it by the listening time received. */
    private static String info(String[] s) {
        int seconds = listened.getOrDefault(s[1], 0);
        long position = 1 + stations.stream().filter(o -> listened.getOrDefault(o[1], 0) > seconds).count();
        return "{\"data\":{\"description\":" + quote(s[7]) + ",\"news\":\"\",\"newsLink\":\"\",\"position\":" + position
                + ",\"genres\":[" + s[3] + "],\"socials\":[{\"name\":\"Website\",\"url\":" + quote(s[2]) + "}]}}";
    }

    private static void record(String body) {
        Matcher m = TIME.matcher(body);
        while (m.find()) {
            listened.merge(unquote(m.group(1)), Integer.parseInt(m.group(3)), Integer::sum);
        }
        System.out.println("Listening times received: " + body);
    }

    /** Endless 16-bit mono PCM WAV of the station's tone, sent in real time after a 2 s head start. */
    private static void stream(HttpExchange ex, String[] s, boolean lowQuality) throws IOException {
        int rate = lowQuality ? 8000 : 22050;
        boolean icy = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.getResponseHeaders().set("icy-name", s[1]);
        ex.getResponseHeaders().set("icy-br", String.valueOf(rate * 16 / 1000));
        if (icy) {
            ex.getResponseHeaders().set("icy-metaint", String.valueOf(META_INTERVAL));
        }
        ex.sendResponseHeaders(200, 0);
        byte[] title = ("StreamTitle='" + s[6] + "';").getBytes(StandardCharsets.UTF_8);
        byte[] meta = new byte[1 + (title.length + 15) / 16 * 16];
        meta[0] = (byte) ((title.length + 15) / 16);
        System.arraycopy(title, 0, meta, 1, title.length);
        double step = 2 * Math.PI * Integer.parseInt(s[5]) / rate;
        byte[] audio = wavHeader(rate);
        long sample = 0;
        int sinceMeta = 0;
        long start = System.currentTimeMillis();
        try (OutputStream out = ex.getResponseBody()) {
            while (true) {
                for (int i = 0; i < audio.length; i++) {
                    out.write(audio[i]);
                    if (icy && ++sinceMeta == META_INTERVAL) {
                        out.write(meta);
                        sinceMeta = 0;
                    }
                }
                out.flush();
                audio = new byte[rate / 5];
                for (int i = 0; i < audio.length; i += 2, sample++) {
                    short v = (short) (Math.sin(step * sample) * 8000);
                    audio[i] = (byte) v;
                    audio[i + 1] = (byte) (v >> 8);
                }
                long ahead = sample * 1000 / rate - (System.currentTimeMillis() - start) - 2000;
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the listener went away
        }
    }

    private static byte[] wavHeader(int rate) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(0x7FFFFFFF).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(0x7FFFFFDB);
        return b.array();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String unquote(String text) {
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})|\\\\(.)").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) != null ? String.valueOf((char) Integer.parseInt(m.group(1), 16)) : m.group(2)));
        }
        return m.appendTail(sb).toString();
    }
}
