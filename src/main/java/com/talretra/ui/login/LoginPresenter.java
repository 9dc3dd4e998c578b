/*
 * Runs a login request asynchronously and turns its result into one of two view callbacks:
 * onSuccess with the parsed body, or onError with a message. The view passed to the constructor is
 * the only receiver. No state is kept between logins, so each call to proceedToLogin starts a
 * separate request.
 */
package com.talretra.ui.login;

import com.talretra.data.model.login.Login;
import com.talretra.data.webservice.RestServiceBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter implements LoginView.Presenter {
    private LoginView.View mView;

    LoginPresenter(LoginView.View view) {
        this.mView = view;
    }

    @Override
    public void proceedToLogin(String email, String password) {
        RestServiceBuilder.getApiService().login(email, password).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {

                // Any non-2xx status, or a reply without the user's data, is reported as bad
                // credentials.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    mView.onSuccess(response.body());
                } else {
                    mView.onError("Invalid email or password");
                }

            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // A network or parsing failure passes along the throwable's own message, which may
                // be null.
                mView.onError(t.getMessage());
            }
        });
    }
}
