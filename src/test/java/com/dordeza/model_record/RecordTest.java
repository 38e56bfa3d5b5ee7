package com.dordeza.model_record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.model_base.db.RecordDbModel;
import com.dordeza.model_record.activity.RecordAct;
import com.dordeza.model_record.activity.RecordFileAct;
import com.dordeza.model_record.view.WaveView;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.litepal.LitePal;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.config.store.AppConfig;
import app.module.record.presenter.RecordFilePresenter;
import app.module.record.presenter.RecordPresenter;
import app.module.record.wav.WavWriter;
import app.speech.cache.TtsCache;
import host.AppTestBase;
import host.MainPath;
import host.Screens;
import standin.device.StandInDevice;

/**
 * Pen recording to WAV and the record files, with the stand-in device
 * connected through login, device selection, connect and authorise.
 */
public class RecordTest extends AppTestBase {

    private StandInDevice device;

    @Before
    public void freshDevice() {
        device = MainPath.freshDevice();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        freeSpaceMb(1024);
        Screens.logIn(MainPath.PHONE);
    }

    // ---- pen recording ----------------------------------------------------------------

    @Test
    public void thePenStartsARecordingTheAppStopsItAndItBecomesAWavFileAndARow() throws Exception {
        RecordPresenter presenter = recordScreen().presenter;
        // the wave's scale takes its colour and its text size each from its own attribute
        WaveView wave = new WaveView(presenter.activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.waveCalibrationColor, "#ff0000")
                .addAttribute(R.attr.waveCalibrationTextSize, "20px").build());
        assertEquals(Color.RED, wave.calibrationColor);
        assertEquals(20, wave.calibrationTextSize);
        byte[] audio = random(40 * 9 * 8), tail = random(40 * 5);
        startFromThePen(audio);
        assertTrue(driver.until(5000, () -> presenter.isRecording && presenter.record != null));
        File wav = new File(presenter.record.getPath());
        assertTrue(driver.until(3000, () -> wav.length() == 44 + audio.length * 16));

        presenter.activity.getImgRecord().performClick();
        assertTrue(driver.until(3000, () -> sent(0x14, 0x02)));
        device.recordAudio(tail, true);
        assertTrue(driver.until(5000, () -> !presenter.isRecording));

        byte[] all = new byte[audio.length + tail.length];
        System.arraycopy(audio, 0, all, 0, audio.length);
        System.arraycopy(tail, 0, all, audio.length, tail.length);
        byte[] pcm = new TtsCache().encode(all);
        byte[] file = Files.readAllBytes(wav.toPath());
        assertEquals(44 + pcm.length, file.length);
        assertEquals("RIFF", new String(file, 0, 4, "US-ASCII"));
        assertEquals(pcm.length, le32(file, 40));
        assertArrayEquals(pcm, Arrays.copyOfRange(file, 44, file.length));
        List<RecordDbModel> rows = LitePal.where("user = ?", (String) Hawk.get("User_Id")).find(RecordDbModel.class);
        assertEquals(1, rows.size());
        assertEquals(wav.getPath(), rows.get(0).getPath());
        assertEquals(1, rows.get(0).getConversion());
        assertTrue(wav.getPath(), wav.getParentFile().getParent().endsWith("/data/record"));
    }

    // the limits: under 100 MB free no recording starts; at 2 h (by the file's size) it stops

    @Test
    public void under100MbFreeThePensStartIsRefusedAndTwoHoursStopTheRecording() throws Exception {
        freeSpaceMb(99);
        RecordAct act = recordScreen();
        RecordPresenter presenter = act.presenter;
        int prompts = device.audios.size();
        device.sendEvent(0x14, 0x05);
        assertTrue(driver.until(5000, () -> device.audios.size() > prompts));
        assertEquals(act.getString(R.string.phone_lacks_storage), ShadowToast.getTextOfLatestToast());
        assertFalse(sent(0x14, 0x01));

        freeSpaceMb(100);
        startFromThePen(random(40 * 9 * 4));
        assertTrue(driver.until(5000, () -> presenter.isRecording && presenter.record != null
                && new File(presenter.record.getPath()).length() > 44));
        driver.idle(1500);
        assertFalse(sent(0x14, 0x02));
        try (RandomAccessFile grown = new RandomAccessFile(presenter.record.getPath(), "rw")) {
            grown.setLength(230_400_044);        // 7200 s as the app measures it
        }
        assertTrue(driver.until(3000, () -> sent(0x14, 0x02)));
        assertFalse(presenter.isRecording);
        assertTrue(act.stopRecordDialog.isDialogShowing());
        assertEquals(act.getString(R.string.save_time_over), act.stopRecordDialog.contentText.getText().toString());
    }


    // ---- record files -----------------------------------------------------------------

    @Test
    public void recordFilesAreListedPlayedRenamedSharedAndDeleted() throws Exception {
        RecordDbModel older = seed("record", 1_714_555_800_000L);     // also its folder's name
        RecordDbModel newer = seed("20240501_1015am", 1_714_558_500_000L);
        RecordAct rec = recordScreen();
        assertEquals("2", rec.tvSize.getText().toString());
        rec.getFileRecord().performClick();
        assertTrue(driver.until(3000, () -> screen(RecordFileAct.class) != null));
        RecordFileAct files = screen(RecordFileAct.class);
        RecordFilePresenter list = files.presenter;
        driver.idle(300);
        assertEquals(newer.getRemark(), text(row(files, 0), R.id.item_record_file_name));
        assertEquals("00:00:02", text(row(files, 0), R.id.item_record_time));
        assertTrue(LitePal.where("isRead = 0").find(RecordDbModel.class).isEmpty());
        assertEquals(View.GONE, rec.tvSize.getVisibility());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newer.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(files, 0).findViewById(R.id.cl_record_file).performClick();
        assertTrue(driver.until(2000, () -> list.player != null && list.player.isPlaying()
                && list.records.get(0).getPlaying() == 1));
        row(files, 0).findViewById(R.id.cl_record_file).performClick();
        assertFalse(list.player.isPlaying());

        row(files, 1).findViewById(R.id.reset_name).performClick();
        files.progressDialog.nameInput.setText(newer.getRemark());      // taken: both files stay
        files.progressDialog.agreeView.performClick();
        assertEquals(files.getString(R.string.title_3), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(older.getPath()).exists() && new File(newer.getPath()).length() == 44 + 64000);
        row(files, 1).findViewById(R.id.reset_name).performClick();
        files.progressDialog.nameInput.setText("interview ");
        files.progressDialog.agreeView.performClick();
        File renamed = new File(new File(older.getPath()).getParent(), "interview.wav");
        assertTrue(renamed.exists());
        assertFalse(new File(older.getPath()).exists());
        assertEquals(renamed.getPath(), LitePal.where("remark = ?", "interview").find(RecordDbModel.class).get(0).getPath());

        row(files, 1).findViewById(R.id.share).performClick();
        Intent send = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/x-wav", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.app.provider", uri.getAuthority());
        try (Cursor c = files.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("interview.wav", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(renamed.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        row(files, 0).findViewById(R.id.delete).performClick();
        Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), files.getString(R.string.sure_delete)).performClick();
        assertFalse(new File(newer.getPath()).exists());
        assertEquals(1, list.records.size());
        assertEquals(1, LitePal.findAll(RecordDbModel.class).size());
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The main screen (V2, connect, authorise), then the record screen by its route. */
    private RecordAct recordScreen() {
        MainPath.open(driver, device);
        ARouter.getInstance().build("/record/act").navigation();
        assertTrue(driver.until(3000, () -> screen(RecordAct.class) != null));
        RecordAct act = screen(RecordAct.class);
        assertTrue(driver.until(3000, () -> act.presenter.powerValue == device.battery));
        return act;
    }

    /** The pen's record key ([0x14, 5]); once the app starts the recording, the pen streams audio. */
    private void startFromThePen(byte[] audio) {
        device.sendEvent(0x14, 0x05);
        assertTrue(driver.until(3000, () -> sent(0x14, 0x01)));
        device.recordAudio(audio, false);
    }

    /** A finished recording as the recorder leaves it: a 2 s WAV under the account's record folder and its row. */
    private RecordDbModel seed(String remark, long time) throws Exception {
        File wav = new File(AppConfig.getInstance().getAccount() + "/data/record/2024_05_01/" + remark + ".wav");
        wav.getParentFile().mkdirs();
        byte[] body = new byte[44 + 64000];
        System.arraycopy(WavWriter.getInstance().createWavHeader(64000), 0, body, 0, 44);
        Files.write(wav.toPath(), body);
        RecordDbModel row = new RecordDbModel();
        row.setRemark(remark);
        row.setPath(wav.getPath());
        row.setTimestamp(time);
        row.setUser(Hawk.get("User_Id"));
        row.setConversion(1);
        row.save();
        return row;
    }

    /** The open screen of this class (the authorisation may still bring up another main screen on top). */
    private <T extends Activity> T screen(Class<T> cls) {
        for (ActivityController<? extends Activity> c : driver.screens) {
            if (cls.isInstance(c.get()) && !c.get().isFinishing()) {
                return cls.cast(c.get());
            }
        }
        return null;
    }

    private static View row(RecordFileAct files, int i) {
        return files.getRecyclerView().getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }


    private boolean sent(int op, int sub) {
        return device.commands.stream().anyMatch(c -> c.length > 1 && c[0] == op && c[1] == sub);
    }

    private static void freeSpaceMb(int mb) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, mb * 256, mb * 256);
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    private static int le32(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }
}
