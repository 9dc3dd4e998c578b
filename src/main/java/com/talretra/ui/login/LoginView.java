/*
 * Contract between the login screen and its presenter: the presenter starts a login, and the view
 * receives the outcome.
 */
package com.talretra.ui.login;

import com.talretra.data.model.login.Login;

public interface LoginView {

    interface View{
         void onSuccess(Login body);

         void onError(String message);
    }
    interface Presenter{
        void proceedToLogin(String emailId, String pwd);
    }
}
