/*
 * Performs a blocking HTTP GET and returns the response body as text, or null when the call throws
 * IOException. Each call builds a fresh OkHttp client, but all clients share one static cookie map
 * keyed by host, so cookies set by one response are sent on later requests to the same host. Every
 * client also carries a body-level logging interceptor whose output is discarded.
 */
package config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientUtil {
    /**
     * Shared by every client built below; each read and write there locks on this map itself, so
     * other code touching it should lock the same way.
     */
    public static HashMap<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();

    public static String httpGet(String URL){
        // Only the connect timeout of 10 seconds is set; cookies are the one thing that persists
        // between calls.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        synchronized (cookieStore) {
                            // Replaces the host's whole list, so cookies from an earlier response
                            // to that host are dropped.
                            cookieStore.put(url.host(), cookies);
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies;
                        synchronized (cookieStore) {
                            cookies = cookieStore.get(url.host());
                        }
                        // A host with no stored cookies gets an empty list, never null.
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                })
                .addInterceptor(createLoggingInterceptor())
                .build();
        Request request = new Request.Builder().get().url(URL).build();
        try {
            // execute blocks the calling thread until the response arrives or the call fails.
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        // The logger ignores every message, so the BODY level set below still reads bodies but
        // prints nothing.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

            }
        });

        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }
}
