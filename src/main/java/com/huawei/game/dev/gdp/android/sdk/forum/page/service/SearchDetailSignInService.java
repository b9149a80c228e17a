package com.huawei.game.dev.gdp.android.sdk.forum.page.service;

import androidx.activity.result.ActivityResultRegistry;

import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInService;

/**
 * Sign-in service of PgsMomentSearchActivity: it registers the account sign-in launcher with the
 * activity's result registry and is handed out by SignInServiceFactory while the activity lives.
 */
public class SearchDetailSignInService extends SignInService {
    public SearchDetailSignInService(ActivityResultRegistry registry) {
        super(registry);
    }
}
