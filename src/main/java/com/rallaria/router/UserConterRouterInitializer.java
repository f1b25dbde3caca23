/*
 * Registers the user-center routes. A static block passes an instance to Router when the class is
 * initialized, and init puts thirty-eight entries into the caller's map for login, account,
 * identity-check, feedback and settings screens. Since put replaces any value already stored under
 * an equal key, a key reused by another initializer ends up with whichever runs last.
 */
package com.rallaria.router;

import android.app.Activity;

import cn.fenrator.dcb.usercenter.activity.AboutUsActivity;
import cn.fenrator.dcb.usercenter.activity.AccountCollectArticleActivity;
import cn.fenrator.dcb.usercenter.activity.AccountManagerActivity;
import cn.fenrator.dcb.usercenter.activity.AccountPhoneCertificateActivity;
import cn.fenrator.dcb.usercenter.activity.AccountPhoneChangeActivity;
import cn.fenrator.dcb.usercenter.activity.AccountPhoneSuccessActivity;
import cn.fenrator.dcb.usercenter.activity.AccountSettingsActivity;
import cn.fenrator.dcb.usercenter.activity.ActiveCheckActivity;
import cn.fenrator.dcb.usercenter.activity.ActiveCheckEndActivity;
import cn.fenrator.dcb.usercenter.activity.ActiveCheckFailActivity;
import cn.fenrator.dcb.usercenter.activity.ActiveCheckIdCardActivity;
import cn.fenrator.dcb.usercenter.activity.ActiveCheckPreActivity;
import cn.fenrator.dcb.usercenter.activity.ActiveCheckSuccessActivity;
import cn.fenrator.dcb.usercenter.activity.AuthNewPersonIDActivity;
import cn.fenrator.dcb.usercenter.activity.AuthNewPersonIDNoActiveActivity;
import cn.fenrator.dcb.usercenter.activity.AuthOldPersonIDActivity;
import cn.fenrator.dcb.usercenter.activity.AuthProgramActivity;
import cn.fenrator.dcb.usercenter.activity.AuthSuccessActivity;
import cn.fenrator.dcb.usercenter.activity.ContactUsActivity;
import cn.fenrator.dcb.usercenter.activity.CouponListActivityV4;
import cn.fenrator.dcb.usercenter.activity.DebugModeActivity;
import cn.fenrator.dcb.usercenter.activity.FavouriteNewsActivity;
import cn.fenrator.dcb.usercenter.activity.FeedbackActivity;
import cn.fenrator.dcb.usercenter.activity.FeedbackSuccessActivity;
import cn.fenrator.dcb.usercenter.activity.ICCameraPreActivity;
import cn.fenrator.dcb.usercenter.activity.ICSignatureActivity;
import cn.fenrator.dcb.usercenter.activity.IDCardPicUploadActivity;
import cn.fenrator.dcb.usercenter.activity.IdCardPickUpActivity;
import cn.fenrator.dcb.usercenter.activity.LoginCodeActivity;
import cn.fenrator.dcb.usercenter.activity.LoginFaceActivity;
import cn.fenrator.dcb.usercenter.activity.LoginNewActivity;
import cn.fenrator.dcb.usercenter.activity.LoginOneKeyActivity;
import cn.fenrator.dcb.usercenter.activity.LoginPasswordActivity;
import cn.fenrator.dcb.usercenter.activity.RegisterActivity;
import cn.fenrator.dcb.usercenter.activity.ReminderActivity;
import cn.fenrator.dcb.usercenter.activity.SettingPasswordAvtivity;
import cn.fenrator.dcb.usercenter.activity.ShareAppActivity;

import java.util.Map;

public class UserConterRouterInitializer implements RouteInitializer {
    static {
        // The static block runs only on the first initialization of this class, so nothing here is
        // registered before something triggers that.
        Router.register(new UserConterRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> routeTable) {

        routeTable.put("aboutUs", AboutUsActivity.class);
        // The key names the screen differently from its class: mineArticleCollect opens
        // AccountCollectArticleActivity.
        routeTable.put("dcb://mineArticleCollect", AccountCollectArticleActivity.class);
        routeTable.put("accountManager", AccountManagerActivity.class);
        routeTable.put("accountPhoneCertificate", AccountPhoneCertificateActivity.class);
        routeTable.put("accountPhoneChange", AccountPhoneChangeActivity.class);
        routeTable.put("accountPhoneSuccess", AccountPhoneSuccessActivity.class);
        routeTable.put("accountSetting", AccountSettingsActivity.class);
        routeTable.put("activeCheck", ActiveCheckActivity.class);
        // Starts with a capital letter, unlike activeCheck above. Under String equality,
        // activeCheckEnd would not match this entry.
        routeTable.put("ActiveCheckEnd", ActiveCheckEndActivity.class);
        routeTable.put("activeCheckFail", ActiveCheckFailActivity.class);
        routeTable.put("ActiveCheckIdCard", ActiveCheckIdCardActivity.class);
        // This key and the next both open ActiveCheckPreActivity, so two route names reach one
        // screen.
        routeTable.put("authPersonID", ActiveCheckPreActivity.class);
        routeTable.put("authPersonExplain", ActiveCheckPreActivity.class);
        routeTable.put("activeCheckSuccess", ActiveCheckSuccessActivity.class);
        // authPersonIDPic opens AuthNewPersonIDActivity, not IDCardPicUploadActivity, which has
        // its own key further down.
        routeTable.put("authPersonIDPic", AuthNewPersonIDActivity.class);
        // The New and Old prefixes sit at the front of these keys, the reverse of the class names.
        routeTable.put("NewAuthPersonIDNoActive", AuthNewPersonIDNoActiveActivity.class);
        routeTable.put("OldAuthPersonID", AuthOldPersonIDActivity.class);
        routeTable.put("authProgram", AuthProgramActivity.class);
        routeTable.put("authSuccess", AuthSuccessActivity.class);
        routeTable.put("contactUs", ContactUsActivity.class);
        // All lower-case after the prefix, unlike the camel-case keys elsewhere here.
        routeTable.put("dcb://couponlist", CouponListActivityV4.class);
        routeTable.put("debugMode", DebugModeActivity.class);
        routeTable.put("favouriteList", FavouriteNewsActivity.class);
        routeTable.put("feedback", FeedbackActivity.class);
        routeTable.put("dcb://feedbackSuccess", FeedbackSuccessActivity.class);
        routeTable.put("ICCameraPre", ICCameraPreActivity.class);
        routeTable.put("ICSignature", ICSignatureActivity.class);
        routeTable.put("dcb://idCardPickUp", IdCardPickUpActivity.class);
        routeTable.put("IDCardPicUpload", IDCardPicUploadActivity.class);
        // Five login keys follow. The bare login key opens LoginOneKeyActivity and loginNormal
        // opens LoginNewActivity, so key and class names do not line up.
        routeTable.put("loginCode", LoginCodeActivity.class);
        routeTable.put("loginFace", LoginFaceActivity.class);
        routeTable.put("loginNormal", LoginNewActivity.class);
        routeTable.put("login", LoginOneKeyActivity.class);
        routeTable.put("loginPassword", LoginPasswordActivity.class);
        routeTable.put("register", RegisterActivity.class);
        routeTable.put("dcb://reminder", ReminderActivity.class);
        routeTable.put("settingPassword", SettingPasswordAvtivity.class);
        // Last entry. Adding a route means one more put here plus its import above, and reusing a
        // key already in the map replaces the activity stored for it.
        routeTable.put("shareApp", ShareAppActivity.class);
    }
}
