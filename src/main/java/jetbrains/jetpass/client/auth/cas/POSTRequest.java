package jetbrains.jetpass.client.auth.cas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One POST to the given URL with the given timeouts; the subclass reads the answer in onConnect.
 */
public abstract class POSTRequest<T> {

    private final URL url;
    private final int connectTimeout;
    private final int readTimeout;

    public POSTRequest(URL url, int connectTimeout, int readTimeout) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public abstract T onConnect(HttpURLConnection connection) throws IOException;

    public T post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setInstanceFollowRedirects(false);
            return onConnect(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The response body as UTF-8 text, or the error body for an error status; empty if there is
     * neither.
     */
    public String responseToString(HttpURLConnection connection) throws IOException {
        InputStream stream = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST
                ? connection.getInputStream() : connection.getErrorStream();
        if (stream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            stream.close();
        }
    }
}
