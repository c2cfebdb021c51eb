/*
 * Part of the stand-in for the game's own HTTP servers (see BackendServer): the front door the app's JVM
 * is pointed at with http.proxyHost/https.proxyHost, so that the app's unchanged URLs reach BackendServer.
 * An HTTPS request arrives as "CONNECT host:443": for the game's host names it is tunnelled to BackendServer's
 * HTTPS port, for any other host it is refused (403). A plain HTTP request (absolute URL) is passed to
 * BackendServer's HTTP port, which answers only the game's host names. Nothing is forwarded anywhere else.
 */
package com.mw.stubs.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ExecutorService;

final class HostProxy {

    private final ServerSocket listener;
    private final Set<String> hosts;
    private final int httpsPort;
    private final int httpPort;
    private final ExecutorService workers;

    HostProxy(int port, Set<String> hosts, int httpsPort, int httpPort, ExecutorService workers) throws IOException {
        this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.hosts = hosts;
        this.httpsPort = httpsPort;
        this.httpPort = httpPort;
        this.workers = workers;
        Thread acceptor = new Thread(this::acceptLoop, "backend-stub-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                workers.execute(() -> serve(client));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket client) {
        Socket upstream = null;
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            byte[] head = readHead(in);
            if (head == null) {
                return;
            }
            String requestLine = new String(head, StandardCharsets.ISO_8859_1).split("\r\n", 2)[0];
            String[] parts = requestLine.split(" ");
            OutputStream out = client.getOutputStream();
            if (parts.length >= 2 && "CONNECT".equalsIgnoreCase(parts[0])) {
                String target = parts[1];
                int colon = target.lastIndexOf(':');
                String host = (colon < 0 ? target : target.substring(0, colon)).toLowerCase();
                String port = colon < 0 ? "" : target.substring(colon + 1);
                if (!"443".equals(port) || !hosts.contains(host)) {
                    System.out.println("[backend] refused CONNECT " + target);
                    out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    return;
                }
                upstream = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } else {
                // Unlike a general HTTP proxy, the request head goes on exactly as received, with
                // its absolute URL and any proxy headers, and every plain request goes to the HTTP
                // port whatever host it names; later requests on the same connection are piped
                // through without being read.
                upstream = new Socket(InetAddress.getLoopbackAddress(), httpPort);
                upstream.getOutputStream().write(head);
                upstream.getOutputStream().flush();
            }
            Socket up = upstream;
            workers.execute(() -> copy(in, up, client));
            copy(up.getInputStream(), client, up);
        } catch (IOException e) {
            // connection ended
        } finally {
            closeQuietly(client);
            closeQuietly(upstream);
        }
    }

    /** The request line and headers up to and including the blank line; null if the client went away. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            if (head.size() > 65536) {
                throw new IOException("request head too long");
            }
        }
        return head.toByteArray();
    }

    /** Copies from in to the socket to until in ends, then closes from (ending the other direction too). */
    private void copy(InputStream in, Socket to, Socket from) {
        byte[] buf = new byte[16384];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // either side closed
        } finally {
            closeQuietly(to);
            closeQuietly(from);
        }
    }

    private void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
