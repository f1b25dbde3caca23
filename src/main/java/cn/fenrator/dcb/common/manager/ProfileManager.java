/*
 * Holds the user profile as an eagerly created singleton, loaded from the profile preference with
 * fastjson; a missing entry falls back to an empty ProfileResp. setProfile keeps the profile in
 * memory, writes it back and posts a RefreshProfileEvent. resetProfile goes through the same path
 * with a blank profile.
 */
package cn.fenrator.dcb.common.manager;

import cn.fenrator.dcb.common.event.RefreshProfileEvent;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

public class ProfileManager {

    private static ProfileManager instance = new ProfileManager();
    private ProfileResp profile;

    private ProfileManager() {
        this.profile = JSON.parseObject($SP.$("profile").getValue(), ProfileResp.class);
        if (this.profile == null) {
            this.profile = new ProfileResp();
        }
    }

    public static ProfileManager getInstance() {
        return instance;
    }

    public void setProfile(ProfileResp profile) {
        // A null profile is ignored: nothing is stored and no event is posted.
        if (profile == null) {
            return;
        }
        this.profile = profile;
        $SP.$("profile", JSON.toJSONString(profile));
        EventBus.getDefault().post(new RefreshProfileEvent(true));
    }

    public ProfileResp getProfile() {
        return this.profile;
    }

    public void resetProfile() {
        this.profile = new ProfileResp();
        setProfile(this.profile);
    }

    public boolean isRealNameAuthed() {
        // Only the exact status code "02" counts as authenticated.
        return this.profile.getAuthStatus().equals("02");
    }
}
