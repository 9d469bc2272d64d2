/*
 * Keeps the template list in one static volatile field, filled either from the saved copy on first
 * read or from the server by checkUpdate. The update downloads on GalleryRefresher's thread,
 * parses, keeps and saves the list, then posts TemplateUpdateEvent on the main thread. parse needs
 * every listed field; any missing one fails the whole list.
 */
package lib.editor.main.template.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.camera.util.task.GalleryRefresher;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplateBean.Template;
import com.prisario.photoeditor.entity.TemplateBean.Type;
import com.prisario.photoeditor.model.download.DownloadConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import eventbus.EventCenter;
import lib.editor.main.template.event.TemplateUpdateEvent;

/**
 * The template list. It is read from the template server at DownloadConfig.BASE_URL +
 * "template_list.json", kept, with a copy in DownloadConfig.TEMPLATE_DIR for later starts, as
 * <pre>{"types":[{"type":"love"}],
 *  "templates":[{"type":"love","template":"zip/love_1.zip","preview":"preview/love_1.png","width":600,"height":800}]}</pre>
 */
public class TemplateManager {

    private static final String LIST_NAME = "template_list.json";
    /**
     * Applies to both connecting and reading, so a stalled server gives up after 10 seconds.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * Volatile because checkUpdate writes it on a background thread while screens read it.
     */
    private static volatile TemplateBean sTemplateBean;

    /**
     * The kept list; before the first update, the copy from an earlier start, else an empty list.
     */
    public static TemplateBean getTemplateBean(Context context) {
        // On a failed read, an empty list is returned but not kept, so the next call tries the
        // saved file again.
        if (sTemplateBean == null) {
            try (InputStream in = new FileInputStream(DownloadConfig.TEMPLATE_DIR + LIST_NAME)) {
                sTemplateBean = parse(new String(readAll(in), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                return new TemplateBean();
            }
        }
        return sTemplateBean;
    }

    /**
     * Reads the list from the server on the app's background thread, keeps it, and posts a
     * TemplateUpdateEvent on the main thread. A list that can't be had changes nothing.
     */
    public static void checkUpdate() {
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(DownloadConfig.BASE_URL + LIST_NAME).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    byte[] data;
                    try (InputStream in = connection.getInputStream()) {
                        data = readAll(in);
                    }
                    // Parsing comes before saving, so a list that fails to parse is neither kept
                    // nor written to disk.
                    sTemplateBean = parse(new String(data, StandardCharsets.UTF_8));
                    // Saves the raw bytes, so the next start parses exactly what the server sent.
                    try (OutputStream out = new FileOutputStream(new File(DownloadConfig.TEMPLATE_DIR, LIST_NAME))) {
                        out.write(data);
                    }
                } catch (IOException | JSONException e) {
                    // The finally block still disconnects before this return. A failed save also
                    // ends here, leaving the new list in memory without posting the event.
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Posts through the main looper, so subscribers get the event on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventCenter.getInstance().post(new TemplateUpdateEvent());
                    }
                });
            }
        });
    }

    private static TemplateBean parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        TemplateBean bean = new TemplateBean();
        // getJSONArray throws when a key is missing, so a list without "types" or "templates"
        // fails as a whole.
        JSONArray types = root.getJSONArray("types");
        for (int i = 0; i < types.length(); i++) {
            bean.getTypes().add(new Type(types.getJSONObject(i).getString("type")));
        }
        JSONArray templates = root.getJSONArray("templates");
        for (int i = 0; i < templates.length(); i++) {
            JSONObject t = templates.getJSONObject(i);
            // getString and getInt throw on a missing field or a non-numeric width or height,
            // which rejects the whole list.
            bean.getTemplates().add(new Template(t.getString("type"), t.getString("template"),
                    t.getString("preview"), t.getInt("width"), t.getInt("height")));
        }
        return bean;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // Reads in 8 KB chunks until read returns -1, the end of the stream.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
