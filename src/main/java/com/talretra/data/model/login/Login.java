/*
 * Gson maps the login reply through three nested types: Login.data holds the token and the User,
 * and User.userable holds the display name. LoginTest expects the screen to keep the token with a
 * "Bearer " prefix and to save the name and the email in Prefs. A reply of "{}" leaves data null,
 * and the sign-in screen must then refuse the login.
 */
package com.talretra.data.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/login: the access token and the signed-in user.
 */
public class Login {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * BackendServer answers a random UUID here and accepts it back only after "Bearer ".
         */
        @SerializedName("access_token")
        @Expose
        private String accessToken;
        @SerializedName("user")
        @Expose
        private User user;

        public String getAccessToken() {
            return accessToken;
        }

        public User getUser() {
            return user;
        }
    }

    public static class User {

        @SerializedName("email")
        @Expose
        private String email;
        /**
         * The society member behind the account; it holds the name shown in the drawer.
         */
        @SerializedName("userable")
        @Expose
        private Userable userable;

        public String getEmail() {
            return email;
        }

        public Userable getUserable() {
            return userable;
        }
    }

    public static class Userable {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
