/* Stands in for the carrier SDK's authorisation page (com.cmic.sso); the stand-in sign-in never opens it. */
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
