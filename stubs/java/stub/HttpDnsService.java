/*
 * Reads the hosts file once into table, then serves /d on loopback until stop is called. Each
 * request's dn is decrypted, looked up and answered in encrypted form; a name not in the table
 * gets status 200 with no body, and a request that cannot be decoded gets 400.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the HTTP DNS service, on loopback only. It answers GET /d?dn=&lt;hex&gt;&amp;...:
 * decrypts dn (DES, ECB, PKCS5Padding, hex) with the key it is given, looks the name up in a hosts
 * table file (lines "name ttl ip1;ip2", '#' starts a comment) and answers the encrypted
 * "ip1;ip2,ttl|client address"; a name it lacks gets an empty answer. Its DES and hex code is its
 * own, apart from the library's codec.
 */
public final class HttpDnsService {

    private final HttpServer server;
    private final String key;
    /** name -> "ip1;ip2,ttl" */
    private final Map<String, String> table = new LinkedHashMap<>();

    /** Starts serving at once; port 0 takes a free one. */
    public HttpDnsService(int port, String key, File tableFile) throws IOException {
        this.key = key;
        for (String line : Files.readAllLines(tableFile.toPath())) {
            final String[] fields = line.trim().split("\\s+");
            if (3 == fields.length && !fields[0].startsWith("#")) {
                table.put(fields[0], fields[2] + "," + fields[1]);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/d", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The table's names, in file order. */
    public Set<String> names() {
        return table.keySet();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body = "";
        try {
            final String name = new String(des(Cipher.DECRYPT_MODE, HexFormat.of().parseHex(param(exchange, "dn"))),
                    StandardCharsets.UTF_8);
            final String entry = table.get(name);
            if (null != entry) {
                final String plain = entry + "|" + exchange.getRemoteAddress().getAddress().getHostAddress();
                body = HexFormat.of().formatHex(des(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
            }
            System.out.println("[httpdns-service] " + name + " -> " + (null == entry ? "(none)" : entry));
        } catch (Exception e) {
            status = 400;
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String param(HttpExchange exchange, String name) {
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalArgumentException("no " + name);
    }

    private byte[] des(int mode, byte[] input) throws Exception {
        final Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher.doFinal(input);
    }

    /** Arguments: port, key, hosts table file. */
    public static void main(String[] args) throws IOException {
        final HttpDnsService service = new HttpDnsService(Integer.parseInt(args[0]), args[1], new File(args[2]));
        System.out.println("HTTP DNS stand-in on 127.0.0.1:" + service.getPort());
    }
}
