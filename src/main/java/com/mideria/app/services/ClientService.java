package com.mideria.app.services;

/**
 * Client of the config server.
 */
public interface ClientService {

    /**
     * GETs "config" under the root URL and returns the body as text. Throws when the request
     * fails or the server answers with an error status.
     */
    String fetchConfig();
}
