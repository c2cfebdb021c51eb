/*
 * A single static factory; each call returns a new HttpGet, and nothing is kept between calls.
 */
package com.mw.secure;

import org.apache.http.client.methods.HttpGet;

/**
 * Builds the requests MWHttpConnection sends.
 */
public class S {
    /**
     * A GET request for url; MWHttpConnection adds its parameters and headers.
     */
    public static HttpGet getHttpGet(String url) {
        return new HttpGet(url);
    }
}
