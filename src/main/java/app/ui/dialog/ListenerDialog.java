/*
 * Non-cancelable 60%-wide dialog that plays a looping Lottie animation, optionally replaces its
 * message with listenerText, and drives a timer label through TimerScheduler. setupView starts
 * both the animation and the scheduler, which calls back at 1000 ms intervals when listenerType is
 * 2 and at 900 ms otherwise. dismiss cancels the scheduler and drops both references.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dordeza.model_main.R;

import app.base.fragment.BaseFragment;
import app.dialog.BaseDialog;
import app.util.TimerScheduler;

/**
 * [这个类用于显示一个监听对话框。]
 * 这个类负责在对话框中显示一个带有Lottie动画的倒计时器，以及一条文本消息。
 * 根据监听类型的不同，倒计时的更新间隔不同。
 * <p>
 * 它还包括两个变量listenerType和listenerText，分别表示监听类型和文本消息。
 */
public class ListenerDialog extends BaseDialog {

    public BaseFragment resourceProvider; // 资源提供器
    public TimerScheduler countDownTimer; // 倒计时器
    public TextView timerText; // 倒计时文本

    /**
     * Read in setupView, so a change only takes effect if made before that runs. It sets both the
     * limit passed to the scheduler (31 by default) and the base the label counts from.
     */
    public int countdownSeconds = 30; // 倒计时总时间
    public LottieAnimationView lottieView; // Lottie动画视图
    public String listenerText; // 监听文本
    public int listenerType; // 监听类型

    /**
     * 构造函数
     */
    public ListenerDialog(Activity activity, int type, BaseFragment baseFragment) {
        super(activity);
        this.resourceProvider = baseFragment;
        this.listenerType = type;
    }

    public ListenerDialog(Activity activity, int type, BaseFragment baseFragment, String text) {
        super(activity);
        this.resourceProvider = baseFragment;
        this.listenerType = type;
        this.listenerText = text;
    }

    /**
     * 返回对话框宽度比例
     */
    @Override
    public double getWidthRatio() {
        return 0.6;
    }

    /**
     * 返回对话框是否在外部点击时取消
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * 返回对话框是否可取消
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    /**
     * 返回对话框是否全屏高度
     */
    @Override
    public boolean isFullHeight() {
        return false;
    }

    /**
     * 返回对话框布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_listener;
    }

    /**
     * 设置对话框
     */
    @Override
    public void setupDialog(Dialog dialog) {
    }

    /**
     * 设置对话框视图
     */
    @Override
    public void setupView(View view) {
        TextView timerView = view.findViewById(R.id.tv_listener);
        // With the three-argument constructor listenerText stays null and the layout's own text is
        // kept; the null check on the view also tolerates a layout without it.
        if (listenerText != null && timerView != null) {
            timerView.setText(listenerText);
        }

        lottieView = view.findViewById(R.id.lottie);
        lottieView.setAnimation("anim_listener.json");
        lottieView.loop(true);
        lottieView.playAnimation();

        timerText = view.findViewById(R.id.timer);

        // 创建倒计时器，类型2每1000毫秒更新一次，否则每900毫秒
        countDownTimer = new TimerScheduler();
        // The two branches differ only in the interval.
        if (listenerType == 2) {
            countDownTimer.scheduleLimited(countdownSeconds + 1, 1000L, millisUntilFinished
                    -> {
                // The label shows countdownSeconds minus the callback value, so with the default
                // 30 a value of 30 shows 0 and a value of 0 shows 30.
                String elapsedTime = String.format(resourceProvider.getStringById(R.string.time_listener), countdownSeconds - millisUntilFinished);
                timerText.setText(elapsedTime);
            });
        } else {
            countDownTimer.scheduleLimited(countdownSeconds + 1, 900L, millisUntilFinished
                    -> {
                String elapsedTime = String.format(resourceProvider.getStringById(R.string.time_listener), countdownSeconds - millisUntilFinished);
                timerText.setText(elapsedTime);
            });
        }
    }

    /**
     * 返回对话框布局视图
     */
    @Override
    public View findLayoutView(View rootView) {
        return rootView.findViewById(R.id.dialog_listener);
    }

    /**
     * 关闭对话框
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (lottieView != null) {
            lottieView = null;
        }
        // Nulling after cancel means a second dismiss skips the cancel call instead of repeating
        // it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
