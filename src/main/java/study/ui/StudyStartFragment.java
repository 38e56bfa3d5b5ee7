/*
 * Shows the intro screen before a study run. The heading, hint, colour and image depend on a
 * static type set by newInstance, and a looping Lottie animation plays below them. newInstance
 * must be called before the view is created, because initViews reads the static type rather than
 * fragment arguments.
 */
package study.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welnonix.model_study.R;

import app.base.fragment.BaseFragment;

public class StudyStartFragment extends BaseFragment {
    /**
     * Shared by all instances, so the latest newInstance decides the text of any start fragment
     * that builds its views afterwards.
     */
    public static int type;
    public LottieAnimationView animationView;

    public static StudyStartFragment newInstance(int t) {
        type = t;
        StudyStartFragment fragment = new StudyStartFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study_ing_start;
    }

    @Override
    public void initViews(View view) {
        // Types 0 and 1 change only the two texts. Types 3 and 4 also recolour the hint and swap
        // the image. Any other value keeps the layout's defaults.
        if (type == 0) {
            ((TextView) findView(R.id.tv_study_fg_welcome)).setText(R.string.study_ing_welcome);
            ((TextView) findView(R.id.tv_study_fg_info)).setText(R.string.study_ing_study_now);
        } else if (type == 1) {
            ((TextView) findView(R.id.tv_study_fg_welcome)).setText(R.string.study_ing_study_are_you_can);
            ((TextView) findView(R.id.tv_study_fg_info)).setText(R.string.study_ing_study_go_test);
        } else if (type == 3) {
            ((TextView) findView(R.id.tv_study_fg_welcome)).setText(R.string.study_ing_study_type_3_top);
            ((TextView) findView(R.id.tv_study_fg_info)).setText(R.string.study_ing_study_type_4_button);
            ((TextView) findView(R.id.tv_study_fg_info)).setTextColor(Color.parseColor("#FF6600"));
            ((ImageView) findView(R.id.img_study_fg_start)).setImageResource(R.mipmap.study_start_new_img);
        } else if (type == 4) {
            ((TextView) findView(R.id.tv_study_fg_welcome)).setText(R.string.study_ing_study_type_4_top);
            ((TextView) findView(R.id.tv_study_fg_info)).setText(R.string.study_ing_study_type_4_button);
            ((TextView) findView(R.id.tv_study_fg_info)).setTextColor(Color.parseColor("#FF6600"));
            ((ImageView) findView(R.id.img_study_fg_start)).setImageResource(R.mipmap.study_start_new_img);
        }
        // The animation comes from the asset study_start_loading.json and repeats because looping
        // is enabled.
        animationView = view.findViewById(R.id.lav_study_start);
        animationView.loop(true);
        animationView.setAnimation("study_start_loading.json");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing and dropping the reference after the view is destroyed stops the animation and
        // releases the view it belonged to.
        if (animationView != null) {
            animationView.clearAnimation();
            animationView = null;
        }
    }
}
