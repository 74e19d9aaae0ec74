package learn.language.japanese.jlpt.listening.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base URL comes from the JVM system property "api.base.url" (keep the trailing slash), default
 * Api.BASE_URL. The instance is rebuilt when the property's value changes.
 */
public class RetrofitClient {
    private static final String BASE_URL_PROPERTY = "api.base.url";
    private static RetrofitClient instance;
    private final String baseUrl;
    private final Api myApi;

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        myApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    public static synchronized RetrofitClient getInstance() {
        String url = System.getProperty(BASE_URL_PROPERTY, Api.BASE_URL);
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitClient(url);
        }
        return instance;
    }

    public Api getMyApi() {
        return myApi;
    }
}
