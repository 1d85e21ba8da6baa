package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/** The Yoni service's func codes and its resource upload, as the stand-in answers them. */
final class ServiceApi {

    private ServiceApi() {
    }

    static void service(HttpExchange exchange) throws IOException {
        StubServer.send(exchange, 404, "text/plain", new byte[0]);
    }

    static void resource(HttpExchange exchange) throws IOException {
        StubServer.send(exchange, 404, "text/plain", new byte[0]);
    }
}
