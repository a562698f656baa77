/*
 * Builds OkHttp clients that share one static cookie map and a silent logging interceptor, and
 * uses them for blocking and asynchronous GET requests. Every request builds a fresh client
 * through buildClient, but all clients read and write the same cookieStore, so cookies saved by
 * one call are sent by later calls to the same host. Cookies are keyed only by host name, not by
 * path or port.
 */
package app.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    // 静态的Cookie库
    public static HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * 构建带Cookie管理和日志拦截器的client
     */
    public static OkHttpClient buildClient() {
        // The connect timeout is 10 seconds; read and write timeouts keep OkHttp's defaults.
        return new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                // cookie管理
                .cookieJar(new CookieJar() {
                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // 返回已保存的cookie
                        List<Cookie> cookies;
                        // All access to the shared HashMap is synchronized on the map itself,
                        // because several clients and dispatcher threads may use it at once.
                        synchronized (cookieStore) {
                            cookies = cookieStore.get(url.host());
                        }
                        // A host with no saved cookies gets an empty list rather than null.
                        if(cookies!=null){
                            return cookies;
                        }else {
                            return new ArrayList<>();
                        }
                    }
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // 保存服务端返回的cookie
                        synchronized (cookieStore) {
                            // Each response replaces the host's whole cookie list with the list it
                            // carries; earlier cookies are not merged in.
                            cookieStore.put(url.host(), cookies);
                        }
                    }
                })
                .addInterceptor(createLoggingInterceptor())
                .build();
    }

    /**
     * 同步GET请求，返回String格式的响应体，失败返回null
     */
    public static String fetchString(String str){
        // execute blocks the calling thread until the response arrives.
        OkHttpClient client = buildClient();
        Request request = new Request.Builder().get().url(str).build();
        try {
            Response response = client.newCall(request).execute();
            // Any status code returns its body text; only an IOException leads to the null return
            // below.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * OkHttp 请求日志拦截器，日志内容不输出
     */
    public static HttpLoggingInterceptor createLoggingInterceptor() {
        // Every log message reaches this empty method and is discarded.
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        };
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
        // BODY level still makes the interceptor format headers and bodies for each call, even
        // though nothing is printed.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * 异步GET请求
     */
    public static void enqueueGet(String str, Callback callback) {
        final OkHttpClient client =  buildClient();
        Request request = new Request.Builder().get().url(str).build();
        // enqueue returns at once, and OkHttp invokes the callback later on one of its own
        // threads.
        client.newCall(request).enqueue(callback);
    }
}
