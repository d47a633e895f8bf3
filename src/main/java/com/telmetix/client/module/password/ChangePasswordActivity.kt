/*
 * Lets the user set a new password in one of two modes, picked by the "encrypt" intent extra. With
 * no key it is a change-password form that asks for the old password. With a key it is a reset
 * form: the key is first checked with the server, and an expired view is shown if the check fails.
 * Views are looked up in initListeners and used with !! everywhere else, so that lookup must
 * happen before init and onClick. On save, validateInputs checks the fields in order, and only if
 * all pass do the trimmed values go to updatePassword or resetPassword.
 */
package com.telmetix.client.module.password

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.telmetix.client.R
import com.telmetix.client.base.activity.BaseActivity
import com.telmetix.client.module.account.bean.PersonInfoBean
import com.telmetix.client.module.login.activity.LoginActivity

import app.util.ToastUtils
import app.api.ApiRequests
import apiresult.ApiResult
import callback.RequestCallback

class ChangePasswordActivity : BaseActivity() {

    private var toolbar: Toolbar? = null
    private var layoutOldPwd: LinearLayout? = null
    private var lineOldPw: View? = null
    private var lineNewPw: View? = null
    private var lineNewPwAgain: View? = null
    private var oldPwError: AppCompatTextView? = null
    private var newPwError: AppCompatTextView? = null
    private var newPwErrorAgain: AppCompatTextView? = null
    private var oldPwdInput: EditText? = null
    private var newPwdInput: EditText? = null
    private var newPwdAgainInput: EditText? = null
    private var expiredLayout: View? = null
    private var passwordLayout: View? = null
    private var saveView: TextView? = null

    /**
     * Holds the reset key from the intent. Null or empty means change mode, and init,
     * validateInputs and onClick all branch on it the same way.
     */
    private var encryptParam: String? = null

    companion object {
        /**
         * Gives the intent extra name that init reads the reset key from.
         */
        @JvmStatic
        fun getEncryptKeyName(): String {
            return "encrypt"
        }
    }

    /**
     * Needs the views from initListeners to be set already, because the views are used with !!
     * here and a null throws.
     */
    override fun init() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // This is read under the same name that getEncryptKeyName returns.
        encryptParam = intent.getStringExtra("encrypt")

        // The expired view starts hidden in both modes, and only a failed key check in
        // loadPersonInfo shows it.
        expiredLayout!!.visibility = View.GONE
        if (TextUtils.isEmpty(encryptParam)) {
            layoutOldPwd!!.visibility = View.VISIBLE
            supportActionBar!!.setTitle(getString(R.string.title_change_password))
        } else {
            layoutOldPwd!!.visibility = View.GONE
            supportActionBar!!.setTitle(getString(R.string.title_reset_password))
            encryptParam?.let { loadPersonInfo(it) }
        }


        // The underlines start disabled. validateInputs enables only the one under the first
        // failing field, so the enabled state marks the error.
        lineOldPw!!.isEnabled = false
        lineNewPw!!.isEnabled = false
        lineNewPwAgain!!.isEnabled = false
    }

    /**
     * Sends the key to checkEncryptKey and switches between the password form and the expired view
     * by the result. The returned body is not used.
     */
    private fun loadPersonInfo(encryptParam: String) {
        mDialogHelper.show()
        ApiRequests.checkEncryptKey(mContext, encryptParam, object : RequestCallback<String> {
            override fun onStart(apiResult: ApiResult<*>) {
                mDialogHelper.dismiss()
            }

            // On rejection the form is hidden, so a rejected key cannot be submitted, and the
            // server's message is toasted.
            override fun onFailure(apiResponse: ApiResult<*>, t: Throwable?) {
                ToastUtils.showLongToastApp(apiResponse.extraInfo)
                passwordLayout!!.visibility = View.GONE
                expiredLayout!!.visibility = View.VISIBLE
            }

            override fun onSuccess(bean: String?, apiResponse: ApiResult<*>) {
                passwordLayout!!.visibility = View.VISIBLE
                expiredLayout!!.visibility = View.GONE
            }
        })
    }

    private fun validateInputs(): Boolean {
        // Trimming removes every leading or trailing char up to ' ', meaning spaces and control
        // characters. For example, "  ab c\n" becomes "ab c", and an all-blank field becomes empty
        // and fails the checks below.
        val trimmedOldPwd = oldPwdInput!!.text.toString().trim { it <= ' ' }
        val trimmedNewPwd = newPwdInput!!.text.toString().trim { it <= ' ' }
        val trimmedNewPwdAgain = newPwdAgainInput!!.text.toString().trim { it <= ' ' }
        val oldPwd = trimmedOldPwd
        val newPwd = trimmedNewPwd
        val newPwdAgain = trimmedNewPwdAgain

        // The old password is required only in change mode. In reset mode its row is hidden and
        // its value is ignored.
        if (TextUtils.isEmpty(encryptParam)) {
            if (TextUtils.isEmpty(oldPwd)) {
                oldPwError!!.text = getString(R.string.update_password_exist)
                oldPwError!!.visibility = View.VISIBLE
                lineOldPw!!.isEnabled = true
                oldPwdInput!!.requestFocus()
                return false
            } else {
                oldPwError!!.visibility = View.GONE
                lineOldPw!!.isEnabled = false
            }
        }

        // Checks stop at the first failure. A field that passes clears its own error, but fields
        // after the failing one keep whatever error they showed from an earlier tap.
        if (TextUtils.isEmpty(newPwd)) {
            newPwError!!.text = getString(R.string.update_password_input_password)
            newPwError!!.visibility = View.VISIBLE
            lineNewPw!!.isEnabled = true
            newPwdInput!!.requestFocus()
            return false
        } else {
            newPwError!!.visibility = View.GONE
            lineNewPw!!.isEnabled = false
        }

        if (TextUtils.isEmpty(newPwdAgain)) {
            newPwErrorAgain!!.text = getString(R.string.update_password_input_password_again)
            newPwErrorAgain!!.visibility = View.VISIBLE
            lineNewPwAgain!!.isEnabled = true
            newPwdAgainInput!!.requestFocus()
            return false
        } else {
            newPwErrorAgain!!.visibility = View.GONE
            lineNewPwAgain!!.isEnabled = false
        }

        // The values are compared after trimming, so "abc " and "abc" match. "abc" and "abd" show
        // the mismatch text under the repeat field.
        if (newPwd != newPwdAgain) {
            newPwErrorAgain!!.text = getString(R.string.sign_email_two_password_unequal)
            newPwErrorAgain!!.visibility = View.VISIBLE
            lineNewPwAgain!!.isEnabled = true
            newPwdAgainInput!!.requestFocus()
            return false
        } else {
            newPwErrorAgain!!.visibility = View.GONE
            lineNewPwAgain!!.isEnabled = false
        }
        return true
    }

    /**
     * Reads the fields again with the same trim as validateInputs, so the server gets the values
     * that were checked. On success the activity closes. On failure the server's message is
     * toasted and the form stays open for another try.
     */
    private fun submitPasswordChange() {
        mDialogHelper.show()
        val trimmedOldPwd = oldPwdInput!!.text.toString().trim { it <= ' ' }
        val trimmedNewPwd = newPwdInput!!.text.toString().trim { it <= ' ' }
        val trimmedNewPwdAgain = newPwdAgainInput!!.text.toString().trim { it <= ' ' }
        val oldPwd = trimmedOldPwd
        val newPwd = trimmedNewPwd
        val newPwdAgain = trimmedNewPwdAgain
        ApiRequests.updatePassword(mContext, oldPwd, newPwd, newPwdAgain, object : RequestCallback<String> {
            override fun onStart(apiResult: ApiResult<*>) {
                mDialogHelper.dismiss()
            }

            override fun onFailure(apiResponse: ApiResult<*>, t: Throwable?) {
                ToastUtils.showLongToastApp(apiResponse.extraInfo)
            }

            override fun onSuccess(bean: String?, apiResponse: ApiResult<*>) {
                // finish this Activity.
                finish()
            }
        })
    }

    /**
     * Sends the reset key in place of the old password. On success it toasts, opens LoginActivity
     * and closes this screen, and on failure only the server's message is shown.
     */
    private fun resetPassword(encryptKey: String) {
        mDialogHelper.show()
        val trimmedNewPwd = newPwdInput!!.text.toString().trim { it <= ' ' }
        val trimmedNewPwdAgain = newPwdAgainInput!!.text.toString().trim { it <= ' ' }
        val newPwd = trimmedNewPwd
        val newPwdAgain = trimmedNewPwdAgain
        ApiRequests.resetPassword(mContext, encryptKey, newPwd, newPwdAgain, object : RequestCallback<String> {
            override fun onStart(apiResult: ApiResult<*>) {
                mDialogHelper.dismiss()
            }

            override fun onFailure(apiResponse: ApiResult<*>, t: Throwable?) {
                ToastUtils.showLongToastApp(apiResponse.extraInfo)
            }

            override fun onSuccess(bean: String?, apiResponse: ApiResult<*>) {
                ToastUtils.showLongToastApp(getString(R.string.update_password_success))
                LoginActivity.launch(mContext)
                // finish this Activity.
                finish()
            }
        })
    }

    override fun initViews() {
        setContentView(R.layout.activity_change_password)
    }

    /**
     * Despite its name, this only looks up views. It must run before init and initData, which use
     * these fields with !!.
     */
    override fun initListeners() {
        toolbar = findViewById(R.id.toolbar)
        layoutOldPwd = findViewById(R.id.layout_old_pwd)
        saveView = findViewById(R.id.tvSave)
        oldPwdInput = findViewById(R.id.etOldpwd)
        newPwdInput = findViewById(R.id.etNewpwd)
        newPwdAgainInput = findViewById(R.id.etNewpwd2)
        passwordLayout = findViewById(R.id.layoutPassword)
        expiredLayout = findViewById(R.id.layoutExpired)

        lineOldPw = findViewById(R.id.line_old_pw)
        lineNewPw = findViewById(R.id.line_new_pw)
        lineNewPwAgain = findViewById(R.id.line_new_pw_again)

        oldPwError = findViewById(R.id.tv_old_pw_error)
        newPwError = findViewById(R.id.tv_new_pw_error)
        newPwErrorAgain = findViewById(R.id.tv_new_pw_error_again)
    }

    /**
     * Save clicks go to this activity's onClick, and the toolbar's navigation icon just closes the
     * screen.
     */
    override fun initData() {
        toolbar!!.setNavigationOnClickListener { finish() }
        saveView!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (!isClickable) {
            return
        }

        when (v.id) {
            // Branches on encryptParam just as init did, so the mode chosen at start also picks
            // which request is sent.
            R.id.tvSave -> if (validateInputs()) {
                if (TextUtils.isEmpty(encryptParam)) {
                    submitPasswordChange()
                } else {
                    encryptParam?.let { resetPassword(it) }
                }
            }
        }
    }
}
