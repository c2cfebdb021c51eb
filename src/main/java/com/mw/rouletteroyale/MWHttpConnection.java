/*
 * Runs one HTTP GET on an AsyncTask worker and reports the body to an MWHttpCallback on the main
 * thread. fetch starts doInBackground, which chooses a proxy through getProxy's fallback chain,
 * builds an Apache HttpClient that unwraps gzip, adds MW-* identity headers, and reads the body
 * either as UTF-8 text or into a growing byte array, depending on binary. onPostExecute then
 * reports success, or failure with code -1, unless stopAndCleanup has cleared the callback.
 * Timeouts and binary must be set before fetch.
 */
package com.mw.rouletteroyale;

import org.apache.http.params.HttpConnectionParams;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;

import org.apache.http.client.methods.HttpGet;

import org.apache.http.protocol.HttpContext;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.secure.S;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;

import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;

import org.apache.http.impl.conn.DefaultProxyRoutePlanner;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.params.HttpParams;

import org.apache.http.client.HttpClient;

public class MWHttpConnection extends AsyncTask<String, Void, MWHttpConnection.Data> {
    /**
     * Holds one response. data is filled in text mode, and buf and len in binary mode. buf may be
     * longer than len, so only the first len bytes are the body.
     */
    public static class Data {
        public String data;
        public byte[] buf;
        public int len;
    }

    private MWHttpCallback callback;

    public int id = 0;
    private Thread fetchingThread = null;
    private String url;
    /**
     * The timeouts are in milliseconds and are read on the worker thread. binary also chooses
     * which connectionSuccessful overload is called.
     */
    public int SO_TIMEOUT = 10000;
    public int CONN_TIMEOUT = 5000;
    public boolean binary = false;
    public Object extraObj = null;
    private MWHttpConnection instance = this;

    public MWHttpConnection(String url, MWHttpCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * True only when an active network reports connected. If the lookup itself throws, it answers
     * true, so callers still attempt the request.
     */
    public static boolean haveInternet(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                result = false;
            } else {
                result = true;
                if (networkInfo.isRoaming())
                    result = true;
            }
        } catch (Throwable e) {
            result = true;
        }
        return result;
    }

    /**
     * Tries the default ProxySelector, then the http.proxyHost and http.proxyPort properties, then
     * the global http_proxy setting. A null result means the request connects directly.
     */
    public static Proxy getProxy(String url) {
        Proxy proxy = getProxyFromSelector(url);

        if( proxy == null ) {
            proxy = getProxyFromProperties();
        }
        if( proxy == null ) {
            proxy = getProxyFromSettings();
        }
        return proxy;
    }

    /**
     * Only the first proxy the selector lists is considered, and only if it has an address and is
     * not DIRECT. Any exception, such as a malformed url, gives null.
     */
    public static Proxy getProxyFromSelector(String url) {
        try {
            ProxySelector defaultProxySelector = ProxySelector.getDefault();
            URI myURI = new URI(url);
            List<Proxy> myProxyList = defaultProxySelector.select(myURI);
            if (myProxyList.size() > 0) {
                Proxy proxy = myProxyList.get(0);
                if( proxy != null ) {
                    if( proxy.address() != null && proxy.type() != Proxy.Type.DIRECT ) {
                        return proxy;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }
    /**
     * A missing port parses as -1, and a non-numeric one throws into the catch, so both return
     * null. With a host set and port 8080, the result is an unresolved HTTP proxy on port 8080.
     */
    public static Proxy getProxyFromProperties() {
        try {
            String host = System.getProperty("http.proxyHost");
            String portstr = System.getProperty("http.proxyPort");
            int portnum = Integer.parseInt(portstr != null ? portstr : "-1");
            if (host!=null && !"".equals(host)) {
                if( portnum>0 ) {
                    InetSocketAddress unresolved = InetSocketAddress.createUnresolved(host, portnum);
                    return new Proxy(java.net.Proxy.Type.HTTP, unresolved);
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Expects the setting as host:port, and a value without a colon returns null. An unset setting
     * makes host.split throw, and the catch turns that into null, as it does for a non-numeric
     * port.
     */
    public static Proxy getProxyFromSettings() {
        try {
            String host = Settings.Secure.getString(MWActivity.getCurrentKnownActivity().getApplicationContext().getContentResolver(), "http_proxy");
            String[] split = host.split(":");

            if (host!=null && !"".equals(host)) {
                split = host.split(":");
                if( split.length < 2 ) {
                    return null;
                }
                InetSocketAddress unresolved = InetSocketAddress.createUnresolved(split[0], Integer.parseInt(split[1]));
                return new Proxy(java.net.Proxy.Type.HTTP, unresolved);
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * An AsyncTask can execute only once, so each request needs a new instance. The url arrives in
     * doInBackground as params[0].
     */
    public void fetch() {
        instance.execute(url);
    }

    /**
     * Once the task is cancelled, onPostExecute does not run, so neither success nor failure
     * reaches the callback.
     */
    public void stopAndCleanup() {
        callback = null;
        url = null;
        instance.cancel(true);
    }

    /**
     * Returns null on any failure, including an HTTP status of 400 or above.
     */
    @Override
    protected Data doInBackground(String... params) {
        InputStream in = null;
        Data data = null;

        try {
            // The SSL context accepts a server chain made of a single self-signed certificate, as
            // well as chains the default trust store accepts.
            org.apache.http.conn.ssl.SSLContextBuilder sslContextBuilder = new org.apache.http.conn.ssl.SSLContextBuilder();
            sslContextBuilder.loadTrustMaterial(null, new TrustSelfSignedStrategy());
            SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(sslContextBuilder.build());

            HttpClientBuilder clientBuilder = HttpClients.custom().setSSLSocketFactory(sslSocketFactory);

            Proxy proxy = getProxy(params[0]);
            // If the proxy address is not an InetSocketAddress or cannot be read, the builder is
            // recreated without a route planner. The request then goes direct but keeps the same
            // SSL factory.
            if( proxy==null ) {
            } else {
                try {
                    InetSocketAddress proxyAddress = (InetSocketAddress) proxy.address();
                    HttpHost httpHost = new HttpHost(proxyAddress.getHostName(), proxyAddress.getPort());
                    clientBuilder.setRoutePlanner(new DefaultProxyRoutePlanner(httpHost));
                } catch (Throwable e) {
                    clientBuilder = HttpClients.custom().setSSLSocketFactory(sslSocketFactory);
                }
            }

            // Unwrap response entities that are gzip-encoded
            clientBuilder.addInterceptorFirst(new HttpResponseInterceptor() {
                // Swaps in a decompressing wrapper when any Content-Encoding element is gzip, so
                // the reads below see plain bytes.
                @Override
                public void process(HttpResponse response, HttpContext context) {
                    Header contentEncoding = response.getEntity().getContentEncoding();
                    if (contentEncoding != null) {
                        HeaderElement[] codecs = contentEncoding.getElements();
                        for (int i = 0; i < codecs.length; i++) {
                            if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                response.setEntity(new GzipDecompressingEntity(response.getEntity()));
                                return;
                            }
                        }
                    }
                }
            });
            HttpClient client = clientBuilder.build();

            HttpGet request = S.getHttpGet(params[0]);

            HttpParams httpparams = request.getParams();
            // Set the timeout in milliseconds until a connection is established.
            HttpConnectionParams.setConnectionTimeout(httpparams, CONN_TIMEOUT);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpparams, SO_TIMEOUT);
            // MW-uuid is the device UUID, or empty if that is unset, and is replaced by the
            // logged-in user's RdsId. An exception during that lookup keeps the device value.
            String uuid = MWDeviceGlobals.UUID;
            if( uuid == null ) uuid = "";
            try {
                if( RRGlobalData.isLoggedIn() ) {
                    uuid = RRGlobalData.gamedata.getUser().getRdsId();
                }
            } catch (Throwable e) {
                // oops
            }
            request.addHeader("MW-uuid", uuid);
            request.addHeader("MW-platform", "android");
            request.addHeader("MW-appid", MWDeviceGlobals.APPID);
            request.addHeader("MW-version", MWDeviceGlobals.CLIENT_VERSION);
            if( MWDeviceGlobals.HASH!=null ) {
                request.addHeader("MW-hash", MWDeviceGlobals.HASH);
            }

            HttpResponse response = client.execute(request);
            // data is still null at this point, so an error status becomes a failure callback
            // without the body being read.
            if( response.getStatusLine().getStatusCode()>=400 ) {
                // error
                return data;
            }
            in = response.getEntity().getContent();
            BufferedInputStream istream = new BufferedInputStream(in);
            ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
            // Text mode reuses one 1024-byte buffer. Binary mode reads straight into a 60 KiB
            // array that grows as needed.
            byte[] buf = new byte[binary ? 60 * 1024 : 1024];
            int read = 0;
            data = new Data();
            if( binary==false ) {
                while( (read = istream.read(buf)) > 0 ) {
                    responseBytes.write(buf, 0, read);
                }
                // Decoded once, so a character split between two reads stays whole.
                data.data = responseBytes.toString("utf8");
            } else {
                read = 0;
                int offset = 0;
                // Each read asks for at most 1024 bytes at offset, and the array doubles before
                // fewer than 1024 free bytes would remain. After 59 full reads, offset is 60416,
                // and 60416+1024 reaches 61440, so the array grows to 122880.
                while( (read = istream.read(buf, offset, 1024)) >= 0 ) {
                    offset += read;
                    if( offset+1024>=buf.length ) {
                        byte[] resize = new byte[buf.length * 2];
                        System.arraycopy(buf, 0, resize, 0, offset);
                        buf = resize;
                    }
                }
                data.buf = buf;
                data.len = offset;
            }

            return data;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Void progress) {
    }

    /**
     * Runs on the main thread. A null result is reported as connectionFailed with -1 and a fixed
     * message.
     */
    @Override
    protected void onPostExecute(Data result) {
        MWHttpCallback callback = this.callback;
        if( callback != null ) {
            if( result != null ) {
                if( binary==false ) {
                    callback.connectionSuccessful(instance, result.data);
                } else {
                    callback.connectionSuccessful(instance, result.buf, result.len);
                }
            } else {
                callback.connectionFailed(instance, -1, "Data Fetch Failed");
            }
        }
        try {
            instance.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
