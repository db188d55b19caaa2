/*
 * Adds the payload, read from the JSON key data and typed by T.
 */
package xyz.fendetix.zstar.models.api_response_model;

/** An API answer that carries data. */
public class DataResponse<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }
}
