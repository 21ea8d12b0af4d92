package com.talridex.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talridex.activity.LaunchActivityStarter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's HTTP requests run on their own thread and call back with the header, then the body to read. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

    @Test
    public void postReachesTheServerAndTheEngineReadsTheAnswer() throws Exception {
        LaunchActivityStarter.start();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                byte[] answer = (exchange.getRequestURI() + " got " + body + " from "
                        + exchange.getRequestHeaders().getFirst("X-Page")).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("X-Page", "index");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/Form?A=B";
            new HttpConnection(new HttpParameters(HttpParameters.POST, url, headers, "name=xface".getBytes(), 7, 8)).launch();

            assertEquals("httpCallBack 7 10000000 8", LaunchActivityStarter.engine("httpCallBack 7 10000000"));
            assertEquals("getResponseHeader HTTP/1.1 200 OK", LaunchActivityStarter.engine("getResponseHeader"));
            assertEquals("read 0 /Form?A=B got name=xface from index", LaunchActivityStarter.engine("read"));
        } finally {
            server.stop(0);
        }

        HttpParameters https = new HttpParameters(HttpParameters.GET, "https://Example.org/Path?Q=A", null, null, 1, 2);
        new HttpConnection(https);
        assertEquals("https://Example.org:443/Path?Q=A", https.getUrlStr());
    }
}
