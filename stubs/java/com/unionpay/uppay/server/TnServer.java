/*
 * Stand-in for the merchant test server that UpayObserver asks for a UnionPay transaction number
 * (tn) before a payment: the code names it at a fixed address (TN_URL_01), which no run may call.
 * Plain HTTP on loopback only: GET /sim/gettn answers a new tn each time, the request's time
 * (yyyyMMddHHmmss) followed by a 6-digit serial number. start() starts it once on a free port and
 * answers its URL, for the setting upay.tn_url.
 */
package com.unionpay.uppay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Date;

public final class TnServer {
	private static HttpServer server = null;
	private static int serial = 0;

	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/sim/gettn", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					byte[] tn = newTn().getBytes("UTF-8");
					exchange.sendResponseHeaders(200, tn.length);
					exchange.getResponseBody().write(tn);
					exchange.close();
				}
			});
			server.start();
		}
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/sim/gettn";
	}

	private static synchronized String newTn() {
		return String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%2$06d", new Date(), ++serial);
	}
}
