// Stand-in for the Simple Facebook library (not the real library): a fake sign-in that succeeds at
// once (or is cancelled, see cancelNextLogin), and a small Graph client that reads videos and posts
// to the feed over HTTP against the stub server (base URL from the "simplefb.graph.url" property).
// Requests run on a background thread; listeners are answered on the main thread.
package com.sromku.simple.fb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sromku.simple.fb.actions.Cursor;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Video;
import com.sromku.simple.fb.listeners.OnActionListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.sromku.simple.fb.listeners.OnVideosListener;
import com.sromku.simple.fb.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleFacebook {
    private static SimpleFacebook instance;
    private static SimpleFacebookConfiguration configuration;
    private static boolean cancelNextLogin;

    private boolean loggedIn;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SimpleFacebook-graph");
        thread.setDaemon(true);
        return thread;
    });

    private SimpleFacebook() {
    }

    public static synchronized SimpleFacebook getInstance() {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    /**
     * The activity argument is ignored in this stub; the library keeps the activity it is given
     * for its login and dialog screens.
     */
    public static SimpleFacebook getInstance(Activity activity) {
        return getInstance();
    }

    public static void setConfiguration(SimpleFacebookConfiguration newConfiguration) {
        configuration = newConfiguration;
    }

    /** Test hook: logs out, and makes the next login end as if the person cancelled it. */
    public static void cancelNextLogin() {
        getInstance().loggedIn = false;
        cancelNextLogin = true;
    }

    /** Test hook: logs out; the next login succeeds again. */
    public static void logOut() {
        getInstance().loggedIn = false;
        cancelNextLogin = false;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public void login(OnLoginListener listener) {
        if (cancelNextLogin) {
            cancelNextLogin = false;
            loggedIn = false;
            listener.onCancel();
            return;
        }
        loggedIn = true;
        String appId = configuration == null ? "" : configuration.getAppId();
        List<Permission> accepted = new ArrayList<>(Arrays.asList(Permission.values()));
        listener.onLogin("stub-access-token-" + appId, accepted, new ArrayList<Permission>());
    }

    /** GET {base}{entityId}/videos?limit={limit}; next pages through listener.getCursor().next(). */
    public void getVideos(String entityId, int limit, OnVideosListener listener) {
        requestVideos(graphUrl() + entityId + "/videos?limit=" + limit, listener);
    }

    /** POST {base}me/feed with the feed's name and link; answers the new post's id. */
    public void publish(Feed feed, boolean withDialog, final OnPublishListener listener) {
        listener.onThinking();
        final String url = graphUrl() + "me/feed";
        final String form = "name=" + encode(feed.getName()) + "&link=" + encode(feed.getLink());
        executor.execute(() -> {
            try {
                PostAnswer answer = Utils.convert(request("POST", url, form), PostAnswer.class);
                if (answer == null || answer.id == null) {
                    fail(listener, "No id in the answer to " + url);
                } else {
                    final String id = answer.id;
                    onMainThread(() -> listener.onComplete(id));
                }
            } catch (HttpStatusException e) {
                fail(listener, e.getMessage());
            } catch (Exception e) {
                onMainThread(() -> listener.onException(e));
            }
        });
    }

    private void requestVideos(final String url, final OnVideosListener listener) {
        listener.onThinking();
        executor.execute(() -> {
            try {
                VideoPage page = Utils.convert(request("GET", url, null), VideoPage.class);
                final List<Video> videos = page == null || page.data == null ? new ArrayList<Video>() : page.data;
                final String next = page == null || page.paging == null ? null : page.paging.next;
                onMainThread(() -> {
                    listener.setCursor(new Cursor(next == null ? null : () -> requestVideos(next, listener)));
                    listener.onComplete(videos);
                });
            } catch (HttpStatusException e) {
                fail(listener, e.getMessage());
            } catch (Exception e) {
                onMainThread(() -> listener.onException(e));
            }
        });
    }

    private void fail(final OnActionListener<?> listener, final String message) {
        onMainThread(() -> listener.onFail(message));
    }

    private static void onMainThread(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static String graphUrl() {
        String base = System.getProperty("simplefb.graph.url", "http://127.0.0.1:8089/");
        return base.endsWith("/") ? base : base + "/";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the request and returns the body; throws HttpStatusException for a status of 400 or more. */
    private static String request(String method, String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                InputStream error = connection.getErrorStream();
                String body = error == null ? "" : readAll(error);
                throw new HttpStatusException("HTTP " + status + " from " + url + (body.isEmpty() ? "" : ": " + body));
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static class HttpStatusException extends IOException {
        HttpStatusException(String message) {
            super(message);
        }
    }

    /** Graph answer for a list of videos: {"data":[...],"paging":{"next":"..."}}. */
    private static class VideoPage {
        List<Video> data;
        Paging paging;
    }

    private static class Paging {
        String next;
    }

    /** Graph answer for a new post: {"id":"..."}. */
    private static class PostAnswer {
        String id;
    }
}
