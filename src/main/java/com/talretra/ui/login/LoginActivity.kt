/*
 * Login screen: tapping sign-in hides the keyboard, shows a progress dialog and passes the typed
 * email and password to the presenter, which reports back through onSuccess or onError. Both
 * callbacks dismiss the dialog; success saves the session to Prefs and moves to HomeActivity.
 */
package com.talretra.ui.login

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.pixplicity.easyprefs.library.Prefs
import com.talretra.R
import com.talretra.data.model.login.Login
import com.talretra.ui.home.HomeActivity
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : Activity(), LoginView.View {

    private var mPresenter: LoginView.Presenter? = null
    private var mDialog: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        clickActions()

        mDialog = ProgressDialog(this)
        mDialog!!.setMessage("login.. please wait")

        mPresenter = LoginPresenter(this)


    }

    private fun clickActions() {
        // The dialog and presenter are both null-checked here, so a click before onCreate finishes
        // assigning them does nothing.
        btn_sign_in.setOnClickListener {
            hideKeyboard(this)
            mDialog?.show()

            mPresenter?.proceedToLogin(email.text.toString(), password.text.toString())
        }
    }

    override fun onSuccess(body: Login?) {
        mDialog?.dismiss()

        // The "Bearer " prefix is saved together with the token.
        Prefs.putString("token", "Bearer " + body?.data?.accessToken)

        // Requires data to be non-null; otherwise this throws after the token is already stored.
        Prefs.putString("name", body?.data!!.user.userable.name)

        Prefs.putString("email", body?.data!!.user.email)
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing keeps the login screen out of the back stack.
        finish()

    }

    fun hideKeyboard(activity: Activity) {
        val imm =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = activity.currentFocus
        // If nothing has focus, a new View is used so that a token can still be read.
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onError(message: String?) {
        mDialog?.dismiss()

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
