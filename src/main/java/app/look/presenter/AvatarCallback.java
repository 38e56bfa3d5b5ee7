/*
 * Applies a freshly fetched user profile to the avatar. When the server's face URL differs from
 * the one already shown, it is cached in the fragment and loaded into the image view.
 */
package app.look.presenter;

import android.widget.ImageView;

import com.dordeza.model_main.bean.UserInfoBean;
import com.dordeza.model_main.fragment.MeFragment;

import app.callback2.ResultCallback;

/**
 * 头像加载回调
 */
public class AvatarCallback implements ResultCallback<UserInfoBean> {

    public final MePresenter presenter;
    public final String currentUrl;
    public final MeFragment fragment;
    public final ImageView avatarView;

    public AvatarCallback(MePresenter presenter, String currentUrl, MeFragment fragment, ImageView avatarView) {
        this.presenter = presenter;
        this.currentUrl = currentUrl;
        this.fragment = fragment;
        this.avatarView = avatarView;
    }

    @Override
    public void onSuccess(UserInfoBean bean) {
        if (bean.getRet() == 0) {
            String newUrl = bean.getResult().getFaceurl();
            // currentUrl is "" when nothing was cached, so any non-empty new URL passes; an
            // unchanged URL skips a second load.
            if (newUrl != null && !currentUrl.equals(newUrl) && !newUrl.isEmpty()) {
                fragment.putValue("userHeardUrl", newUrl);
                presenter.getView().loadImage(newUrl, avatarView);
            }
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
    }
}
