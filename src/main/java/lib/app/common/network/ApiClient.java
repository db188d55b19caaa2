/*
 * Builds one shared ApiService on first use and returns it from then on. Gson turns the JSON
 * bodies into the model classes.
 */
package lib.app.common.network;

import android.os.Handler;
import android.os.Looper;

import lib.app.common.config.AppConstants;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ApiService apiService;

    /** One Retrofit on BASE_URL; its callbacks run on the main thread. */
    public static ApiService getApiService() {
        if (apiService == null) {
            // Because callbacks are posted through this main-looper handler, the fragments'
            // DataCallback lambdas can update views directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            apiService = new Retrofit.Builder()
                    .baseUrl(AppConstants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
