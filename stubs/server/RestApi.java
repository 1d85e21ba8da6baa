package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/** The REST paths of NetworkStores, as the stand-in answers them. */
final class RestApi {

    private RestApi() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        StubServer.send(exchange, 404, "text/plain", new byte[0]);
    }
}
