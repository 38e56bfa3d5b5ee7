/*
 * Drives the feedback screen: it keeps a grid of picked or captured images, uploads each one, and
 * submits the opinion text, the contact field and the collected image urls. initImageList must run
 * first, because it sets act, cameraHelper, imgPaths and adapter, which the other methods use.
 * Each new image path is appended to imgPaths, whose first entry is an empty placeholder.
 * uploadImage then appends a matching UrlFrom to urls, and the compress and upload callbacks fill
 * in its url later. The static getters let those callbacks, which live in the same package, reach
 * the presenter's state.
 */
package feedback.ui;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeza.model_base.adapter.BaseAdapter;
import com.dordeza.model_feedback.R;
import com.dordeza.model_feedback.activity.FeedAct;
import com.dordeza.model_feedback.bean.UrlFrom;

import app.camera.CameraHelper;
import app.feedback.api.FeedbackMarker;
import app.feedback.api.FeedbackView;
import app.feedback.impl.FeedbackRepository;
import app.image.ImageLoaderHelper;
import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.mvp.MvpModel;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenter extends BasePresenter<FeedbackRepository, FeedbackView> implements FeedbackMarker, CameraHelper.OnCameraListener {

    /**
     * Grid adapter over imgPaths; it is notified after each insert and removal so that its rows
     * stay matched to the list.
     */
    public BaseAdapter.BaseRyAdapter adapter;
    /**
     * Index 0 holds the empty placeholder cell. The image at index i has its UrlFrom at urls index
     * i - 1.
     */
    public ArrayList<String> imgPaths;
    public FeedAct act;
    public CameraHelper cameraHelper;
    /**
     * Holds one entry per added image, in imgPaths order without the placeholder. An entry keeps
     * an empty url until its upload succeeds, and again after any failure.
     */
    public ArrayList<UrlFrom> urls = new ArrayList<>();

    public static CameraHelper getCameraHelper(FeedbackPresenter presenter) {
        return presenter.cameraHelper;
    }

    public static FeedAct getAct(FeedbackPresenter presenter) {
        return presenter.act;
    }

    public static ArrayList getUrls(FeedbackPresenter presenter) {
        return presenter.urls;
    }

    /**
     * Returns the model typed as MvpModel; ImgCompressCallback casts it back to
     * FeedbackRepository.
     */
    public static MvpModel getModel(FeedbackPresenter presenter) {
        return presenter.model;
    }

    @Override
    public void release() {

    }

    @Override
    public void onImageCaptured(String result) {
        Logger2.logInfo("拍照获取 path %s", result);
        // Ignored until initImageList has created the list and adapter.
        if (imgPaths != null) {
            imgPaths.add(result);
            // The new path is last, so the inserted row is size - 1. For example, the placeholder
            // plus one photo gives size 2 and row 1.
            adapter.notifyItemInserted(imgPaths.size() - 1);
            // Starts compression and upload, which also appends this image's UrlFrom.
            uploadImage(result);
        }
    }

    @Override
    public void onCancel() {

        Logger2.logObject("相册选择 或者 拍照 出现异常了");
    }

    /**
     * 相册选择
     */
    public void openGallery() {
        if (cameraHelper != null) {
            // Requests a single image; the result arrives in onImagesSelected.
            cameraHelper.pickImagesWithoutCrop(1);
        }
    }

    /**
     * 拍照的按钮
     */
    public void bindCameraButton(ImageView item_btn_camera) {
        // A click here only dismisses the loading view.
        item_btn_camera.setOnClickListener(item_btn_camera1 -> {
            getView().dismissLoading();
        });
    }

    /**
     * 上传压缩图片
     */
    public void uploadImage(String path) {
        // Shows the upload-start text before compression begins.
        getView().showImage(act.getResources().getString(R.string.upload_img_start));
        // The image's entry is added now, in the image's place; the upload fills in its url.
        UrlFrom url = UrlFrom.builder().url("").build();
        urls.add(url);
        // The callback holds this exact UrlFrom, so the later upload result writes into this
        // image's entry even if more images are added meanwhile.
        model.compressImage(path, new ImgCompressCallback(this, url));
    }

    /**
     * 初始化 图片列表
     */
    public void initImageList(FeedAct act, RecyclerView ry_opinion) {
        // Stores the activity and creates the helper, the list and the adapter that the other
        // methods rely on.
        this.act = act;
        cameraHelper = new CameraHelper(act);
        // Capture and gallery results come back through onImageCaptured, onImagesSelected and
        // onCancel.
        cameraHelper.setOnCameraListener(this);
        imgPaths = new ArrayList<>();
        // Empty placeholder at index 0; the binder below recognises it by position 0 together with
        // an empty string.
        imgPaths.add("");
        adapter = BaseAdapter.createGridAdapter(act, 4, ry_opinion, R.layout.item_opinion_glide, imgPaths, (helper, item, position1) -> {
            if (position1 == 0 && item.isEmpty()) {
                helper.setGone(R.id.item_img_cancel, false);
                helper.itemView.setOnClickListener(v -> {
                    // The size counts the placeholder, so at most six images fit. With six images
                    // the size is 7, and the toast shows instead of adding.
                    if (imgPaths.size() >= 7) {
                        getView().showToast2(act.getResources().getString(R.string.max_img_over));
                        return;
                    }
                    getView().showEmpty();
                });
            } else {
                helper.setGone(R.id.item_img_cancel, true);
                // Real images show their picture and a cancel icon that removes them.
                ImageLoaderHelper.getInstance().loadImageWithTransform(act, item, 4, (ImageView) helper.getView(R.id.item_img));
                helper.getView(R.id.item_img_cancel).
                        setOnClickListener(v -> {
                            imgPaths.remove(position1);
                            adapter.notifyItemRemoved(position1);
                            // Rebinds the following rows so that each cancel handler captures its
                            // shifted position.
                            adapter.notifyItemRangeChanged(position1, imgPaths.size() - 1);
                            // urls has no placeholder, so grid position p maps to urls index p -
                            // 1. For example, removing position 2 removes urls[1].
                            urls.remove(position1 - 1);
                        });
            }
        });
    }

    /**
     * 申请获取 拍照权限
     */
    public void requestCameraPermission(FeedAct act) {
        // CameraPermissionCallback handles the answer and starts the photo only when permission is
        // granted.
        act.requestPermission(new String[]{Manifest.permission.CAMERA}, new CameraPermissionCallback(this, act));
    }

    /**
     * activit回调 过来
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the activity result to CameraHelper; nothing happens before initImageList
        // creates it.
        if (cameraHelper != null) {
            cameraHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 反馈意见 顶部数字显示
     */
    public void bindTextCounter(EditText et_opinion) {
        String toString = et_opinion.getText().toString();
        // Shows the starting length at once, because the watcher only fires on later edits.
        getView().showMaxSize(toString.length());
        et_opinion.addTextChangedListener(new CounterTextWatcher(this, et_opinion));

    }

    /**
     * 反馈意见 提交按钮
     */
    public void bindSubmit(TextView submit, EditText et_opinion, EditText et_phone) {
        submit.setOnClickListener(v -> {
            Logger2.logObject("点击提交意见反馈");
            //判断 你的问题
            String string = et_opinion.getText().toString();
            // The opinion is checked before the contact field, so when both are empty only the
            // opinion toast appears.
            if (string.isEmpty()) {
                getView().showToast2(act.getString(R.string.please_you_question));
                return;
            }
            //判断 手机号码或者 邮箱
            String string1 = et_phone.getText().toString();
            if (string1.isEmpty()) {
                getView().showToast2(act.getString(R.string.please_you_phone_or_email));
                return;
            }
            // SubmitCallback closes this dialog on either outcome.
            act.showLoadingDialog();
            // urls is sent as it stands, including entries whose upload failed or is still running
            // and so hold an empty url.
            model.submitFeedback(act, et_opinion, et_phone, urls, new SubmitCallback(this));

        });
    }


    @Override
    public void onImagesSelected(List<String> result) {
        Logger2.logInfo("相册选择 imgPath %s", result);
        // Only the first selected path is used, matching the single-image request in openGallery.
        // A null list or a null first path is ignored.
        if (imgPaths != null && result != null && result.get(0) != null) {
            imgPaths.add(result.get(0));
            adapter.notifyItemInserted(imgPaths.size() - 1);
            uploadImage(result.get(0));
        }

    }

}
