package com.dordeza.model_feedback;

import static host.Screens.awaitStarted;
import static host.Screens.findText;
import static host.Screens.logIn;
import static host.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.dordeza.model_feedback.activity.FeedAct;
import com.dordeza.model_feedback.activity.QuestionAct;
import com.dordeza.model_feedback.bean.UrlFrom;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import app.config.store.AppConfig;
import host.AppTestBase;
import host.HostApp;

/** Feedback and help ("/question/act" from the me tab, then the feedback form). */
public class FeedbackTest extends AppTestBase {

    private static final String PHONE = "13800005003";

    @Test
    public void questionTagsLoadAndATapOpensTheFormForThatTag() {
        logIn(PHONE);
        QuestionAct question = openQuestions();
        assertTrue(driver.until(3000, () -> count(question.ry) == 5));
        assertEquals("Device connection", ((TextView) row(question.ry, 1).findViewById(R.id.tv)).getText().toString());
        row(question.ry, 1).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof FeedAct));
        assertEquals(2, driver.current().getIntent().getIntExtra("tag", 0));
    }

    @Test
    public void internationalBuildListsTheHelpPagesAndATapOpensOne() {
        AppConfig.getInstance().getBuildInfo().setIsInter(true);
        QuestionAct question = openQuestions();
        assertEquals(question.getString(R.string.help_and_task),
                ((TextView) question.findViewById(R.id.act_tv_title)).getText().toString());
        assertTrue(driver.until(3000, () -> count(question.ry) == 3));
        // the list comes in the app's language: the (domestic) start set it to Chinese
        assertEquals("如何连接设备？", ((TextView) row(question.ry, 0).findViewById(R.id.tv)).getText().toString());
        row(question.ry, 0).performClick();
        assertTrue(driver.until(3000, () -> isScreen("WebAct")));
        assertTrue(driver.current().getIntent().getStringExtra("url").endsWith("/media/help/zh/0.html"));
    }

    @Test
    public void feedbackWithTextContactAndAnImageIsUploadedAndSubmitted() throws Exception {
        logIn(PHONE);
        FeedAct feed = openForm(3);
        int before = HostApp.backend.feedbackEntries().size();
        feed.actAddNewWordsEt.setText("The device does not wake up");
        feed.pleaseYouPhoneOrEmail.setText("user@example.com");
        // an image deleted while its upload is still waiting takes its own entry with it
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            addImage(feed, Color.RED);
            row(feed.actAddNewWordsRy, 1).findViewById(R.id.item_img_cancel).performClick();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        io.triggerActions();
        assertTrue(feed.presenter.urls.isEmpty());
        File image = addImage(feed, Color.GREEN);
        assertTrue(driver.until(8000, () -> feed.presenter.urls.size() == 1 && !feed.presenter.urls.get(0).getUrl().isEmpty()));
        String url = feed.presenter.urls.get(0).getUrl();

        feed.actAddNewWordsTv.performClick();
        assertTrue(driver.until(5000, () -> HostApp.backend.feedbackEntries().size() == before + 1));
        JSONObject entry = HostApp.backend.feedbackEntries().get(before);
        assertEquals("The device does not wake up[user@example.com]", entry.getString("content"));
        assertEquals(3, entry.getIntValue("tag"));
        assertEquals(1, entry.getJSONArray("images").size());
        assertEquals(url, entry.getJSONArray("images").getJSONObject(0).getString("url"));
        byte[] uploaded = Files.readAllBytes(new File(HostApp.backend.dataDir(), url.substring(url.indexOf("files/"))).toPath());
        assertTrue(uploaded.length > 0 && uploaded.length < image.length());
        assertTrue(driver.until(3000, feed::isFinishing));
    }

    @Test
    public void emptyTextOrContactIsRefusedAndAtMostSixImagesAreTaken() throws Exception {
        logIn(PHONE);
        FeedAct feed = openForm(1);
        int before = HostApp.backend.feedbackEntries().size();

        feed.actAddNewWordsTv.performClick();
        assertEquals(feed.getString(R.string.please_you_question), ShadowToast.getTextOfLatestToast());
        feed.actAddNewWordsEt.setText("Sound is too low");
        feed.actAddNewWordsTv.performClick();
        assertEquals(feed.getString(R.string.please_you_phone_or_email), ShadowToast.getTextOfLatestToast());
        driver.idle(500);
        assertEquals(before, HostApp.backend.feedbackEntries().size());

        for (int i = 0; i < 6; i++) {
            addImage(feed, Color.rgb(40 * i, 0, 0));
        }
        assertTrue(driver.until(10000, () -> feed.presenter.urls.size() == 6
                && feed.presenter.urls.stream().noneMatch(url -> url.getUrl().isEmpty())));
        Dialog last = ShadowDialog.getLatestDialog();
        row(feed.actAddNewWordsRy, 0).performClick();
        assertEquals(feed.getString(R.string.max_img_over), ShadowToast.getTextOfLatestToast());
        assertSame(last, ShadowDialog.getLatestDialog());
        for (UrlFrom url : feed.presenter.urls) {
            assertTrue(url.getUrl().contains("/files/feedback/"));
        }
    }

    // ---- helpers -------------------------------------------------------------------------

    private QuestionAct openQuestions() {
        ARouter.getInstance().build("/question/act").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof QuestionAct));
        return (QuestionAct) driver.current();
    }

    private FeedAct openForm(int tag) {
        QuestionAct question = openQuestions();
        assertTrue(driver.until(3000, () -> count(question.ry) == 5));
        row(question.ry, tag - 1).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof FeedAct));
        return (FeedAct) driver.current();
    }

    /** The "+" cell, the sheet's gallery item, and the gallery's answer with one picture. */
    private File addImage(FeedAct feed, int color) throws Exception {
        File picture = File.createTempFile("picked", ".png", feed.getCacheDir());
        Bitmap bmp = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        row(feed.actAddNewWordsRy, 0).performClick();
        View gallery = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feed.getString(R.string.select_from));
        assertNotNull(gallery);
        gallery.performClick();
        Intent pick = awaitStarted(3000, i -> i.getComponent() != null
                && i.getComponent().getClassName().endsWith("MultiImageSelectorActivity"));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        driver.idle(100);
        return picture;
    }

    private boolean isScreen(String simpleName) {
        return driver.current() != null && driver.current().getClass().getSimpleName().equals(simpleName);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

}
