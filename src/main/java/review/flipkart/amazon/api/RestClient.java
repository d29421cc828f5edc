package review.flipkart.amazon.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import review.flipkart.amazon.util.Constants;

/**
 * Builds the one ApiInterface on Constants.APP_URL, or on the base URL that the setting "app.url"
 * names. Replies are handed on on the main thread.
 */
public class RestClient {

    private static ApiInterface apiInterface;
    private static String baseUrl;

    public static synchronized ApiInterface get() {
        // The setting is read on every call, so a change takes effect at the next get(); the
        // client is rebuilt only when the URL differs.
        String url = System.getProperty("app.url", Constants.APP_URL);
        if (apiInterface == null || !url.equals(baseUrl)) {
            baseUrl = url;
            // Retrofit requires the base URL to end in "/", and throws otherwise.
            apiInterface = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
