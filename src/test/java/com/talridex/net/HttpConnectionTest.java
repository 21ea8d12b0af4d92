/*
 * Runs a local JDK HttpServer and sends the engine's POST requests to it through HttpConnection.
 * The handler echoes the request URI, the body and the X-Page header, so each engine read shows
 * what reached the server. The test covers a direct request and a request over a wap-marked mobile
 * network, which goes through the proxy set in system properties. It also covers a body larger
 * than the engine's buffer, whose rest must be read after the callback, and the port that an https
 * URL without one is given.
 */
package com.talridex.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The engine's HTTP requests run on their own thread and call back with the header, then the body to read. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

    @Test
    public void postReachesTheServerAndTheEngineReadsTheAnswer() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        // Port 0 lets the system pick a free port, which the test reads back from getAddress when
        // it builds the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // The \\A delimiter makes Scanner return the whole request body as a single token.
                String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                byte[] answer = (exchange.getRequestURI() + " got " + body + " from "
                        + exchange.getRequestHeaders().getFirst("X-Page")).getBytes("UTF-8");
                // The declared length equals the bytes written, so the client receives a
                // fixed-length body.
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
            // The last two arguments, 7 and 8, return in the httpCallBack line as its first and
            // last numbers.
            new HttpConnection(new HttpParameters(HttpParameters.POST, url, headers, "name=xface".getBytes(), 7, 8)).launch();

            assertEquals("httpCallBack 7 10000000 8", LaunchActivityStarter.engine("httpCallBack 7 10000000"));
            assertEquals("getResponseHeader HTTP/1.1 200 OK", LaunchActivityStarter.engine("getResponseHeader"));
            assertEquals("read 0 /Form?A=B got name=xface from index", LaunchActivityStarter.engine("read"));

            // on a wap network its gateway (played by the server) carries the request; back on Wi-Fi it goes straight again
            ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                    TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED);
            wap.setSubtype(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
            wap.setExtraInfo("cmwap");
            cm.setActiveNetworkInfo(wap);
            // The proxy properties point at the same server, so a request routed through the
            // gateway still reaches the handler.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            new HttpConnection(new HttpParameters(HttpParameters.POST, url, headers, "wap".getBytes(), 9, 8)).launch();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            // A request sent through an HTTP proxy carries the absolute URL in its request line,
            // so the echo shows the full URL instead of just the path.
            assertEquals("read 0 " + url + " got wap from index", LaunchActivityStarter.engine("read 0 http"));
            cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                    0, true, NetworkInfo.State.CONNECTED));
            // a body longer than the engine's 4 KB buffer: it reads the rest after the callback
            HttpConnection wifi = new HttpConnection(new HttpParameters(HttpParameters.POST, url, headers, new byte[5000], 10, 8));
            wifi.launch();
            assertEquals("read 16 /Form?A=B got ", LaunchActivityStarter.engine("read 16"));
            // The answer is 14 bytes of "/Form?A=B got ", then 5000 zero bytes, then the 11 bytes
            // of " from index", 5025 in all. The engine's 4096-byte buffer took the first part,
            // which leaves 929 bytes for this read.
            assertEquals(929, wifi.read(new byte[2000]));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }

        HttpParameters https = new HttpParameters(HttpParameters.GET, "https://Example.org/Path?Q=A", null, null, 1, 2);
        // Building the connection rewrites the parameters' URL: it adds the default https port 443
        // and keeps the case of host and path.
        new HttpConnection(https);
        assertEquals("https://Example.org:443/Path?Q=A", https.getUrlStr());
    }
}
