/*
 * Gson fills these fields from the JSON keys success and message; there are no setters.
 */
package xyz.fendetix.zstar.models.api_response_model;

/** Every API answer: whether it succeeded, and the server's message. */
public class BaseResponse {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
