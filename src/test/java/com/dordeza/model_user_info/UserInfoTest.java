package com.dordeza.model_user_info;

import static host.Screens.awaitStarted;
import static host.Screens.findText;
import static host.Screens.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;


import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.model_user_info.activity.UserInfoAct;
import com.orhanobut.hawk.Hawk;
import com.yalantis.ucrop.UCropActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.event.model.HeardImgEvent;
import host.AppTestBase;
import host.HostApp;

/** The user info screen ("/user_info/act", from the me tab's header). */
public class UserInfoTest extends AppTestBase {

    private static final String PHONE = "13800005002";


    public static class Events {
        public final List<HeardImgEvent> seen = new ArrayList<>();

        @Subscribe
        public void onHead(HeardImgEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void phoneShowsAndThePickedAreaIsSavedAndLoadedBack() {
        logIn(PHONE);
        UserInfoAct info = open();
        assertEquals(PHONE, info.phoneUse.getText().toString());
        assertEquals(View.GONE, info.constraintLayout.getVisibility());

        assertTrue(driver.until(3000, () -> info.presenter.cityBean != null));
        info.tvSelectArea.performClick();
        View confirm = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertNotNull(confirm);
        confirm.performClick();
        assertEquals("北京/北京", info.tvSelectArea.getText().toString());
        info.tvSave.performClick();
        assertTrue(driver.until(3000, () -> info.constraintLayout.getVisibility() == View.VISIBLE));
        info.finish();

        // with the area stored here deleted, a later open reads it from the server
        Hawk.delete("User_Province");
        Hawk.delete("User_City");
        UserInfoAct again = open();
        assertTrue(driver.until(3000, () -> "北京/北京".equals(again.tvSelectArea.getText().toString())));
    }

    @Test
    public void anAvatarFromTheCameraOrTheGalleryIsCroppedUploadedAndShown() throws Exception {
        logIn(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoAct info = open();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // camera: the photo app writes where it is told, then the crop screen
            info.heardImg.performClick();
            sheetItem(info.getString(R.string.photo)).performClick();
            Intent capture = awaitStarted(3000, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
            Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File photo = new File(info.cameraHelper.imageFilePath);
            assertTrue(target.toString(), target.toString().endsWith(photo.getName()));
            try (OutputStream out = new FileOutputStream(photo)) {
                picture(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
            byte[] cropped = cropOnTheCropScreen(info);
            assertTrue(driver.until(8000, () -> events.seen.size() == 1));
            assertArrayEquals(cropped, served(events.seen.get(0).getPath()));

            // gallery: a picked image goes through the same crop and upload
            File picked = new File(info.getCacheDir(), "picked.png");
            try (OutputStream out = new FileOutputStream(picked)) {
                picture(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            info.heardImg.performClick();
            sheetItem(info.getString(R.string.select_from)).performClick();
            Intent pick = awaitStarted(3000, i -> i.getComponent() != null
                    && i.getComponent().getClassName().endsWith("MultiImageSelectorActivity"));
            ArrayList<String> paths = new ArrayList<>();
            paths.add(picked.getPath());
            shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
            byte[] cropped2 = cropOnTheCropScreen(info);
            assertTrue(driver.until(8000, () -> events.seen.size() == 2));
            assertArrayEquals(cropped2, served(events.seen.get(1).getPath()));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertNotNull(info.heardImg.getDrawable());
    }

    // ---- helpers -------------------------------------------------------------------------

    private UserInfoAct open() {
        ARouter.getInstance().build("/user_info/act").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof UserInfoAct));
        return (UserInfoAct) driver.current();
    }

    /** The crop screen opens, the user confirms, its answer goes back to the user info screen. */
    private byte[] cropOnTheCropScreen(UserInfoAct info) throws Exception {
        assertTrue(driver.until(3000, () -> driver.current() instanceof UCropActivity));
        UCropActivity crop = (UCropActivity) driver.current();
        View done = findText(crop.getWindow().getDecorView(), "\u2713");
        assertTrue(driver.until(5000, () -> {
            done.performClick();
            return crop.isFinishing();
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        shadowOf(info).receiveResult(crop.getIntent(), Activity.RESULT_OK, result);
        Uri output = result.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        return Files.readAllBytes(new File(output.getPath()).toPath());
    }

    private static byte[] served(String url) throws Exception {
        String rel = url.substring(url.indexOf("/files/") + "/files/".length());
        return Files.readAllBytes(new File(HostApp.backend.dataDir(), "files/" + rel).toPath());
    }

    private static Bitmap picture(int color) {
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    private static View sheetItem(String text) {
        View item = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, item);
        return item;
    }

}
