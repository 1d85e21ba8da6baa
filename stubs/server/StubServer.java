package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's two backends, which cannot be had here: the Yoni service
 * (http://services.learnapp.example, func codes of GlobalData.Service, answered by {@link ServiceApi})
 * with its resource upload (http://resources.learnapp.example), and the REST API of NetworkStores
 * (https://admin.backend.example/server, answered by {@link RestApi}). The app's host names reach it
 * through -Djdk.net.hosts.file=stubs/server/hosts; TLS uses the key that the build makes
 * (-Dstub.keystore). State is kept in memory, seeded from the JSON files beside this class.
 */
public final class StubServer {

    private static final String DATA_DIR = System.getProperty("stub.data", "stubs/server");
    private static final String KEYSTORE = System.getProperty("stub.keystore", "target/stub-server.p12");
    private static final char[] KEYSTORE_PASSWORD = "stubserver".toCharArray();

    private static boolean started;

    private StubServer() {
    }

    /** Starts both servers once for this JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/learnapp-services/service", ServiceApi::service);
            http.createContext("/learnapp-resource/", ServiceApi::resource);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/server/", RestApi::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Reads a seed file that lies beside this class. */
    static JsonElement seed(String name) {
        try (InputStreamReader in = new InputStreamReader(
                Files.newInputStream(Paths.get(DATA_DIR, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + name, e);
        }
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
