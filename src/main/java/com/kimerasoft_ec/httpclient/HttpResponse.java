package com.kimerasoft_ec.httpclient;

public class HttpResponse {

    private final String body;

    HttpResponse(String body) {
        this.body = body;
    }

    /** The whole response text, the error body when the status was 400 or more. */
    public String getBody() {
        return body;
    }
}
