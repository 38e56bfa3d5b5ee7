package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dordeza.model_base.bean.BaseBean;
import com.sun.net.httpserver.HttpServer;
import com.welnonix.lib_base.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.lib.common.http.direct.callback.ResultCallback;
import app.net.api.RequestCallback;
import app.net.download.listener.DownloadListener;
import app.net.upload.FileUploadCallback;
import app.network.http.HttpConfigManager;
import host.AppTestBase;

/**
 * The HTTP layer as the screens use it: HttpConfigManager's client sends forms, JSON and queries,
 * downloads to a file and uploads files; every reply passes the config listener, which logs out
 * on ret 3.
 */
public class HttpLayerTest extends AppTestBase {

    public static class Screen extends BaseActivity {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }

        @Override
        public void setupViews() {
        }
    }

    static final class Seen {
        String method;
        String uri;
        String type;
        byte[] body;
    }

    private HttpServer server;
    private final List<Seen> seen = new CopyOnWriteArrayList<>();
    private volatile String reply = "{\"ret\":0}";
    private String url;
    private Screen screen;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Seen one = new Seen();
            one.method = exchange.getRequestMethod();
            one.uri = exchange.getRequestURI().toString();
            one.type = exchange.getRequestHeaders().getFirst("Content-Type");
            one.body = readAll(exchange.getRequestBody());
            seen.add(one);
            byte[] out = (one.uri.startsWith("/files/") ? "file-bytes-0123456789" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static final class Answer implements RequestCallback<BaseBean> {
        final Map<String, Object> params;
        BaseBean bean;
        Throwable error;

        Answer(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        public void fillHeaders(Map<String, String> headers) {
            headers.put("at", "token-1");
        }

        @Override
        public void fillParams(Map<String, Object> formParams) {
            formParams.putAll(params);
        }

        @Override
        public void onSuccess(BaseBean bean) {
            this.bean = bean;
        }

        @Override
        public void onError(Throwable error) {
            this.error = error;
        }
    }

    @Test
    public void formJsonAndQueryRequestsAreSentAsTheHelperNamesThem() {
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        Answer form = new Answer(Map.of("phone", "138 0000"));
        client.withUrl(url).postFormWithLifecycle(screen, BaseBean.class, "form/path", form);
        assertTrue(driver.until(3000, () -> form.bean != null));
        Seen first = seen.get(0);
        assertEquals("POST", first.method);
        assertEquals("/form/path", first.uri);
        assertTrue(first.type.startsWith("application/x-www-form-urlencoded"));
        assertEquals("phone=138 0000", java.net.URLDecoder.decode(new String(first.body, StandardCharsets.UTF_8), StandardCharsets.UTF_8));

        Answer json = new Answer(Map.of("count", 2));
        client.withUrl(url).postWithLifecycle(screen, BaseBean.class, "json/path", json);
        assertTrue(driver.until(3000, () -> json.bean != null));
        assertTrue(seen.get(1).type.startsWith("application/json"));
        assertEquals("{\"count\":2}", new String(seen.get(1).body, StandardCharsets.UTF_8));

        Answer query = new Answer(Map.of("lang", "en us"));
        client.withUrl(url).getQueryWithLifecycle(screen, BaseBean.class, "query/path", query);
        assertTrue(driver.until(3000, () -> query.bean != null));
        assertEquals("GET", seen.get(2).method);
        assertEquals("/query/path?lang=en+us", seen.get(2).uri);
    }

    @Test
    public void aReplyThatDoesNotParseReachesTheErrorCallback() {
        reply = "not json";
        Answer answer = new Answer(Map.of());
        HttpConfigManager.getInstance().getClient().withUrl(url).postWithLifecycle(screen, BaseBean.class, "x", answer);
        assertTrue(driver.until(3000, () -> answer.error != null));
    }

    @Test
    public void downloadWritesTheFileAndUploadSendsItAsMultipart() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        String[] done = new String[1];
        HttpConfigManager.getInstance().getClient().downloadFile("t1", url + "files/a.bin", dir.getPath(), "a.bin",
                new DownloadListener() {
                    @Override
                    public void onProgress(String u, int progress) {
                    }

                    @Override
                    public void onFinished(String u, String path) {
                        done[0] = path;
                    }
                });
        assertTrue(driver.until(3000, () -> done[0] != null));
        assertEquals("file-bytes-0123456789", new String(Files.readAllBytes(new File(done[0]).toPath()), StandardCharsets.UTF_8));

        reply = "{\"ret\":0}";
        BaseBean[] uploaded = new BaseBean[1];
        int[] lastPercent = {-1};
        ResultCallback<BaseBean> upload = new FileUploadCallback<BaseBean>() {
            @Override
            public void fillFiles(Map<String, File> files) {
                files.put("image", new File(done[0]));
            }

            @Override
            public void onProgress(Object tag, int percent, long total, boolean finished) {
                lastPercent[0] = percent;
            }

            @Override
            public void onSuccess(BaseBean item) {
                uploaded[0] = item;
            }
        };
        HttpConfigManager.getInstance().getClient().requestWith(url + "upload", BaseBean.class, upload);
        assertTrue(driver.until(3000, () -> uploaded[0] != null));
        assertEquals(100, lastPercent[0]);
        Seen sent = seen.get(seen.size() - 1);
        assertTrue(sent.type.startsWith("multipart/form-data"));
        String body = new String(sent.body, StandardCharsets.UTF_8);
        assertTrue(body.contains("name=\"image\"; filename=\"a.bin\""));
        assertTrue(body.contains("file-bytes-0123456789"));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
