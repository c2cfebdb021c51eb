/*
 * Part of the stand-in for the game's own HTTP servers (see BackendServer): its TLS identity, a self-signed
 * certificate whose subject alternative names are the game's host names. The key is made once with the
 * JDK's keytool and kept next to the trust store; the trust store (the app JVM's javax.net.ssl.trustStore)
 * holds only the certificate.
 */
package com.mw.stubs.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

final class TlsIdentity {

    /** The password of the key store and of the trust store (javax.net.ssl.trustStorePassword). */
    static final String PASSWORD = "changeit";
    private static final String ALIAS = "backend";

    private TlsIdentity() {
    }

    /**
     * The server's TLS context. Each connection's engine comes from the provider that is first at that moment:
     * Robolectric puts Conscrypt first (and back again for every test), and the JDK's own TLS engine fails while
     * Conscrypt is first, so no provider can be fixed when the server starts.
     */
    static SSLContext serverContext(Path trustStore, Set<String> hosts) throws IOException {
        try {
            Path keyStoreFile = Paths.get(trustStore + ".key");
            boolean made = false;
            if (!Files.exists(keyStoreFile)) {
                makeKey(keyStoreFile, hosts);
                made = true;
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStoreFile)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            if (made || !Files.exists(trustStore)) {
                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                trust.setCertificateEntry(ALIAS, keys.getCertificate(ALIAS));
                try (OutputStream out = Files.newOutputStream(trustStore)) {
                    trust.store(out, PASSWORD.toCharArray());
                }
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            FirstProviderSpi spi = new FirstProviderSpi(kmf.getKeyManagers());
            spi.current();
            // The context is built with a null provider, so getProvider() on it returns null,
            // unlike a context from SSLContext.getInstance.
            return new SSLContext(spi, null, "TLS") {
            };
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Hands each call to a context of the first TLS provider of the moment (one context per provider). */
    private static final class FirstProviderSpi extends SSLContextSpi {
        private final KeyManager[] keyManagers;
        private final Map<Provider, SSLContext> contexts = new ConcurrentHashMap<>();

        FirstProviderSpi(KeyManager[] keyManagers) {
            this.keyManagers = keyManagers;
        }

        SSLContext current() {
            try {
                SSLContext first = SSLContext.getInstance("TLS");
                SSLContext known = contexts.get(first.getProvider());
                if (known != null) {
                    return known;
                }
                first.init(keyManagers, null, null);
                contexts.put(first.getProvider(), first);
                return first;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The arguments are ignored, so calling init on the returned context changes nothing,
         * unlike a JDK SSLContext; the key managers given to the constructor are always the ones
         * used.
         */
        @Override
        protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) {
        }

        @Override
        protected SSLSocketFactory engineGetSocketFactory() {
            return current().getSocketFactory();
        }

        @Override
        protected SSLServerSocketFactory engineGetServerSocketFactory() {
            return current().getServerSocketFactory();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine() {
            return current().createSSLEngine();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine(String host, int port) {
            return current().createSSLEngine(host, port);
        }

        @Override
        protected SSLSessionContext engineGetServerSessionContext() {
            return current().getServerSessionContext();
        }

        @Override
        protected SSLSessionContext engineGetClientSessionContext() {
            return current().getClientSessionContext();
        }
    }

    private static void makeKey(Path keyStoreFile, Set<String> hosts) throws IOException {
        if (keyStoreFile.toAbsolutePath().getParent() != null) {
            Files.createDirectories(keyStoreFile.toAbsolutePath().getParent());
        }
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : hosts) {
            san.append(san.length() == 4 ? "" : ",").append("dns:").append(host);
        }
        List<String> command = new ArrayList<>(List.of(
                Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + hosts.iterator().next(), "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", keyStoreFile.toString(),
                "-storepass", PASSWORD, "-keypass", PASSWORD));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }
}
