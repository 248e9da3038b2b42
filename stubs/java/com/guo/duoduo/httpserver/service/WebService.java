// Stand-in for com.guo.duoduo.httpserver (not served by any registry here): while the service lives, an HTTP server
// on port 5000 (org.nanohttpd) lets a browser browse and download the phone's external storage, read-only.
package com.guo.duoduo.httpserver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.Html;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Arrays;

import fi.iki.elonen.NanoHTTPD;

public class WebService extends Service {
    public static final int PORT = 5000;
    private NanoHTTPD server;

    @Override
    public void onCreate() {
        super.onCreate();
        server = new FileServer(Environment.getExternalStorageDirectory());
        try {
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on port " + PORT, e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        server.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static class FileServer extends NanoHTTPD {
        private final File root;

        FileServer(File root) {
            super(PORT);
            this.root = root;
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            File file = new File(root, uri);
            if (!file.exists()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + uri);
            }
            if (file.isDirectory()) {
                return newFixedLengthResponse(Response.Status.OK, MIME_HTML, listing(uri, file));
            }
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            try {
                Response response = newFixedLengthResponse(Response.Status.OK,
                        mime == null ? "application/octet-stream" : mime, new FileInputStream(file), file.length());
                response.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
                return response;
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
            }
        }

        private static String listing(String uri, File dir) {
            String base = uri.endsWith("/") ? uri : uri + "/";
            StringBuilder html = new StringBuilder("<html><body><h1>").append(Html.escapeHtml(base)).append("</h1><ul>");
            if (!base.equals("/")) {
                html.append("<li><a href=\"../\">..</a></li>");
            }
            String[] names = dir.list();
            Arrays.sort(names);
            for (String name : names) {
                String link = name + (new File(dir, name).isDirectory() ? "/" : "");
                html.append("<li><a href=\"").append(base).append(encode(link)).append("\">")
                        .append(Html.escapeHtml(link)).append("</a></li>");
            }
            return html.append("</ul></body></html>").toString();
        }

        private static String encode(String name) {
            try {
                return java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20").replace("%2F", "/");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
