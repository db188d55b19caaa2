/*
 * Lets callers pass a single lambda: onData is the one abstract method, and Retrofit's two
 * callbacks come as defaults. A successful HTTP status passes the body's data on. Anything else
 * ends in a toast on the application context, and onData is not called.
 */
package lib.app.common.network;

import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import xyz.fendetix.zstar.app.App;
import xyz.fendetix.zstar.models.api_response_model.DataResponse;

/**
 * Hands on the data of a successful answer; an HTTP error and a failed call show their toasts.
 */
public interface DataCallback<T> extends Callback<DataResponse<T>> {

    void onData(T data);

    @Override
    default void onResponse(Call<DataResponse<T>> call, Response<DataResponse<T>> response) {
        // Success means a 2xx status. A 404, for example, shows "Error : " followed by the status
        // message.
        if (response.isSuccessful()) {
            onData(response.body().getData());
        } else {
            Toast.makeText(App.getContext(), "Error : " + response.message(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    default void onFailure(Call<DataResponse<T>> call, Throwable t) {
        // A call that gets no answer, such as one made with no connection, shows the exception's
        // text in a long toast.
        Toast.makeText(App.getContext(), "NetworkCallFailure : " + t, Toast.LENGTH_LONG).show();
    }
}
