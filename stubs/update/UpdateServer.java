// Stands in for the update server (the address CameraApp passes to DownloadHelper.init), which
// cannot be reached from runs and tests: it serves an update description on this machine.
package update;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Tiny HTTP server on 127.0.0.1 that serves an update description with a given versionCode. */
public final class UpdateServer implements AutoCloseable {
    private static final String PATH = "/camera/app_update.xml";

    private final HttpServer mServer;

    /** Starts serving on a free port. The description's versionName is the versionCode as text. */
    public UpdateServer(long versionCode) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        int port = mServer.getAddress().getPort();
        // The url is where the app sends the user; this server does not serve it.
        byte[] body = ("<update><versionCode>" + versionCode + "</versionCode>"
                + "<versionName>" + versionCode + "</versionName>"
                + "<url>http://127.0.0.1:" + port + "/camera.apk</url></update>")
                .getBytes(StandardCharsets.UTF_8);
        mServer.createContext(PATH, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    /** The description's address, for the update.url system property. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
