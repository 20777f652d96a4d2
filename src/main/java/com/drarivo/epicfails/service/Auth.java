/*
 * Process-wide HTTP transport and Jackson JSON factory, created once when the class loads and then
 * reused.
 */
package com.drarivo.epicfails.service;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;

/**
 * Transport and JSON factory shared by every YouTube client the app builds.
 */
public class Auth {

    public static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();

    public static final JsonFactory JSON_FACTORY = new JacksonFactory();
}
