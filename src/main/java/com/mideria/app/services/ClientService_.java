/*
 * Fetches the remote config text with one blocking HTTP GET per call and turns every failure into
 * an unchecked exception. The constructor fixes the root URL once; fetchConfig opens a connection,
 * checks the status, reads the body as UTF-8 and disconnects on every path.
 */
package com.mideria.app.services;

import android.content.Context;

import com.mideria.videohay.dancinggirls.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * ClientService over HttpURLConnection; the root URL comes from R.string.config_server_url.
 */
public final class ClientService_ implements ClientService {

    private String rootUrl;

    public ClientService_(Context context) {
        // The resource is read once. "config" is appended with no separator, so the root must end
        // in a slash to give a path such as .../config.
        rootUrl = context.getString(R.string.config_server_url);
    }

    @Override
    public String fetchConfig() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(rootUrl + "config").openConnection();
            connection.setRequestMethod("GET");
            // Connect and read may each wait 15 seconds, so one call can block for about 30
            // seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            // Any status outside 200..299 fails before the body is read, for example 304 or 404.
            if (status < 200 || status >= 300) {
                throw new RuntimeException("GET " + connection.getURL() + " failed with HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                return IOUtils.toString(in, "UTF-8");
            } finally {
                IOUtils.closeQuietly(in);
            }
        } catch (IOException e) {
            // Timeouts and other I/O errors are wrapped unchecked, as the interface promises.
            throw new RuntimeException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
