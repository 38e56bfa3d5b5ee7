/*
 * Handles the server's reply to an image upload and writes the resulting address into the UrlFrom
 * entry that uploadImage added for that image. A reply counts only when ret is "0" and a result is
 * present. Every other outcome leaves the url empty, so the submitted list still holds one entry
 * per image. Progress updates are shown on the view as formatted text.
 */
package feedback.ui;

import android.content.res.Resources;

import com.dordeza.model_feedback.R;
import com.dordeza.model_feedback.bean.UploadImgBean;

import app.feedback.callback.UploadCallback;
import app.config.store.LocalServer;

public class ImgUploadCallback implements UploadCallback<UploadImgBean> {

    /**
     * Both the presenter (presenter.presenter) and the url entry are reached through this field.
     */
    public final ImgCompressCallback presenter;

    public ImgUploadCallback(ImgCompressCallback imgCompressCallback) {
        this.presenter = imgCompressCallback;

    }

    @Override
    public void onSuccess(UploadImgBean bean) {
        presenter.presenter.getView().showError();
        // ret is compared as a string. A success reply with no result still leaves the url empty.
        if (bean.getRet().equals("0")) {
            presenter.presenter.getView().showToast2(FeedbackPresenter.getAct(presenter.presenter).getString(R.string.upload_img_success));
            if (bean.getResult() == null) {
                presenter.url.setUrl("");
                return;
            }
            // The full address joins the base returned by LocalServer.url with the path from the
            // reply.
            String imagePathUrl = LocalServer.url("/", "http://static.example/") + bean.getResult().getUrl();
            presenter.url.setUrl(imagePathUrl);
        } else {
            presenter.presenter.getView().showToast2(bean.getMsg());
            presenter.url.setUrl("");
        }
    }

    @Override
    public void onFailed(Throwable e) {
        presenter.url.setUrl("");
        presenter.presenter.getView().showError();
        presenter.presenter.getView().showToast2(FeedbackPresenter.getAct(presenter.presenter).getString(R.string.upload_img_error));
    }

    @Override
    public void onProgress(int progress, boolean done) {
        Resources res = FeedbackPresenter.getAct(presenter.presenter).getResources();
        String uploadIng = res.getString(R.string.upload_ing);
        // The string resource is a format pattern; the progress number fills its placeholder as
        // text.
        presenter.presenter.getView().showPath(String.format(uploadIng, String.valueOf(progress)));

    }
}
