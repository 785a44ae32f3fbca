package com.kimerasoft_ec.httpclient;

import java.io.IOException;
import java.net.CookieManager;

/** An HttpRequest for outside services: it sends and keeps no cookies. */
public class HttpRequestNoCredentiasl extends HttpRequest {

    public HttpRequestNoCredentiasl(String url, boolean useCaches, String method) throws IOException {
        super(url, useCaches, method);
    }

    @Override
    CookieManager cookies() {
        return null;
    }
}
