/*
 * Handles the first stage of an image upload. When compression finishes, it uploads the compressed
 * file and passes itself to ImgUploadCallback, so the upload result reaches the same presenter and
 * UrlFrom entry. If compression fails, it clears that entry's url and reports the error on the
 * view.
 */
package feedback.ui;

import com.dordeza.model_feedback.R;
import com.dordeza.model_feedback.bean.UrlFrom;

import app.feedback.api.FeedbackContract;
import app.feedback.impl.FeedbackRepository;
import app.logging.Logger2;

import java.io.File;

public class ImgCompressCallback implements FeedbackContract.UploadListener {
    public final FeedbackPresenter presenter;
    public final UrlFrom url;

    public ImgCompressCallback(FeedbackPresenter presenter, UrlFrom url) {

        this.presenter = presenter;
        this.url = url;
    }

    @Override
    public void onSuccess(File file) {
        Logger2.logInfo("压缩成功 path %s length %s", file.getPath(), file.length());
        // The presenter exposes the model only as MvpModel, so it is cast back to reach
        // uploadImage.
        FeedbackRepository model = (FeedbackRepository) FeedbackPresenter.getModel(presenter);
        model.uploadImage(file, new ImgUploadCallback(this));
    }

    @Override
    public void onFailed(Throwable e) {
        Logger2.logInfo("压缩失败 %s", e.getMessage());
        url.setUrl("");
        presenter.getView().showError();
        presenter.getView().showToast2(FeedbackPresenter.getAct(presenter).getString(R.string.upload_img_error));
    }
}
