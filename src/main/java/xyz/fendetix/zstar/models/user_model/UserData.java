package xyz.fendetix.zstar.models.user_model;

import xyz.fendetix.zstar.models.api_response_model.DataResponse;

/** The sign-up answer, with the registered user. */
public class UserData extends DataResponse<UserDetails> {
}
