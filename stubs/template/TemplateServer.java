// Stands in for the template server (DownloadConfig.BASE_URL), which cannot be reached from runs
// and tests: it serves the template list, the template archives and their previews from the files
// in stubs/template/files on this machine.
package template;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tiny HTTP server on 127.0.0.1: GET /template/&lt;path&gt; answers stubs/template/files/&lt;path&gt;
 * (template_list.json, zip/*.zip, preview/*.png), or 404. It counts the requests of each path.
 */
public final class TemplateServer implements AutoCloseable {
    private static final String PREFIX = "/template/";
    private static final File FILES = new File("stubs/template/files");

    private final HttpServer mServer;
    private final Map<String, AtomicInteger> mRequests = new ConcurrentHashMap<>();

    public TemplateServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext(PREFIX, exchange -> {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            mRequests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            File file = new File(FILES, path);
            if (path.contains("..") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    /** The server's address, for the template.url system property. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PREFIX;
    }

    /** How many times the path (relative to the address) was asked for. */
    public int getRequestCount(String path) {
        AtomicInteger count = mRequests.get(path);
        return count == null ? 0 : count.get();
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
