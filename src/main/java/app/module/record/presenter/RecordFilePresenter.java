/*
 * Drives the recorded-file list screen. It loads the user's recordings from the repository, binds
 * each one as a row in a list adapter, and plays one row at a time through a shared MediaPlayer,
 * with a repeating timer that moves that row's seek bar and time label. Each row's playing flag (0
 * or 1) decides its layout, its swipe behaviour and what a tap does. stopPlayback clears every
 * flag, and the player's prepared callback sets the tapped row's flag, so rebinding that row hooks
 * up its seek bar. attachActivity must run first, because the other methods use the activity,
 * adapter and record list it sets. Rename, share, delete, mark-read and migration from the older
 * record table also live here, and each saves its changes through the record models.
 */
package app.module.record.presenter;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.dordeza.model_base.adapter.BaseAdapter;
import com.dordeza.model_base.db.RecordDbModel;
import com.dordeza.model_base.db.RecordPenModel;
import com.dordeza.model_record.R;
import com.dordeza.model_record.activity.RecordFileAct;

import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.util.FileUtils;
import app.util.TimerScheduler;
import app.config.store.AppConfig;
import app.event.model.ClearRecordEvent;
import app.module.record.dto.RecordItem;
import app.module.record.contract.RecordListView;
import app.module.record.contract.RecordModelObserver;
import app.module.record.model.RecordFileRepository;
import app.module.record.wav.WavWriter;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class RecordFilePresenter extends BasePresenter<RecordFileRepository, RecordListView> implements RecordModelObserver {

    public RecordFileAct activity;
    public BaseAdapter.BaseRyAdapter adapter;
    public List<RecordItem> records;
    /**
     * A single player is shared by all rows. It is null whenever nothing is loaded, and playFile
     * creates a new one after stopPlayback releases the old one.
     */
    public MediaPlayer player;
    /**
     * The repeating progress timer; only one runs at a time, because startProgressTimer cancels
     * the previous one first.
     */
    public TimerScheduler timer;

    /**
     * Row index of the last started file, written by playFile and startPlayback.
     */
    public int playingIndex;
    public boolean playing = false;
    /**
     * The seek position last dragged to, written by the seek listener and used when the drag ends.
     */
    public int progress;

    @Override
    public void release() {

    }

    /**
     * Stops and drops the progress timer; with no timer it does nothing.
     */
    public final void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Releases the player, stops the timer and clears every row flagged as playing. Each changed
     * row is refreshed so it rebinds in the stopped layout. It works whether or not a player or a
     * record list exists.
     */
    public void stopPlayback() {
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }

        playing = false;

        cancelTimer();

        // The record list is null until attachActivity has loaded it.
        if (records == null) return;
        for (int i = 0; i < records.size(); i++) {
            RecordItem r = records.get(i);
            if (r.getPlaying() == 1) {
                r.setPlaying(0);

                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Stores the activity, loads the records and builds the adapter. The adapter's bind callback
     * below sets up each row's text, visibility, buttons and tap handling from the record and its
     * file.
     */
    public void attachActivity(RecordFileAct act) {
        activity = act;
        activity.getRecyclerView().setEmptyView(act.getEmptyView());

        records = model.loadRecords(act);
        // 使用BaseRyAdapter
        adapter = BaseAdapter.createLinearAdapter(act, act.getRecyclerView(), R.layout.item_file_record, records, (holder, recordItem, position) -> {
            RecordDbModel rc = recordItem.getDbModel();

            //item_record_file_name
            holder.setText(R.id.item_record_file_name, rc.getRemark());

            File f = new File(rc.getPath());
            // When the file is missing, the row shows zero placeholders instead of reading size
            // and duration.
            if (f.exists()) {
                // 文件大小
                String content = FileUtils.formatFileSize(f.length());
                holder.setText(R.id.item_record_size, content);
                holder.setText(R.id.item_record_time, model.formatFileDuration(f));
                holder.setText(R.id.item_record_tv_time_2, model.formatFileDuration(f));
            } else {
                holder.setText(R.id.item_record_size, "0M");
                holder.setText(R.id.item_record_time, "00:00:00");
                holder.setText(R.id.item_record_tv_time_2, "00:00:00");
            }

            //item_new
            holder.setGone(R.id.item_new, rc.getIsRead() == 0);

            // These click handlers capture this bind's position. deleteRecord therefore refreshes
            // the rows after a removal, so later rows rebind with their new positions.
            holder.getView(R.id.reset_name).setOnClickListener(view -> {
                Logger2.logError("record 修改名称 %s,index %s", rc.toString(), position);
                getView().updateItem(position, rc);
            });

            holder.getView(R.id.share).setOnClickListener(view -> {
                Logger2.logError("record 分享 %s index %s", rc.toString(), position);
                shareRecord(rc);
            });

            holder.getView(R.id.delete).setOnClickListener(view -> {
                Logger2.logError("record 删除 %s index %s", rc.toString(), position);
                getView().showRecordOptions(rc, recordItem, position);
            });

            // 播放时间
            holder.setGone(R.id.item_record_tv_time_2, recordItem.getPlaying() == 1);
            // 播放seekbar
            holder.setGone(R.id.SeekBar, recordItem.getPlaying() == 1);
            // seekbar上的播放时间
            holder.setGone(R.id.item_record_tv_time_1, recordItem.getPlaying() == 1);
            // 播放与暂停按钮
            holder.setImageResource(R.id.item_start, recordItem.getPlaying() == 0 ? R.mipmap.item_record_start : R.mipmap.item_record_stop);
            // seekbar
            if (recordItem.getPlaying() == 1) {
                // Only a playing row wires its seek bar, so it is the prepared callback's refresh
                // of the row that connects the bar to the player.
                bindSeekBar(rc, holder, position);
            }

            //是否可以侧滑删除
            ((SwipeMenuLayout) holder.itemView).setIos(recordItem.getPlaying() == 1).setSwipeEnable(recordItem.getPlaying() == 0);

            // 处理点击事件
            holder.getView(R.id.cl_record_file).setOnClickListener(view -> {
                // 0：未播放；1：播放中
                if (recordItem.getPlaying() == 0) {
                    // Stopping first releases the player and clears any other playing row, so
                    // playFile creates a new player and only one row plays.
                    stopPlayback();
                    //未播放点击播放
                    if (!f.exists()) {
                        getView().showContent(activity.getStringById(R.string.file_not_exit));
                        return;
                    }
                    playFile(rc, position, f, holder);
                } else {
                    //已播放
                    if (player.isPlaying()) {
                        // A row whose player is running is paused; a row whose player is paused
                        // resumes from where it stopped.
                        pausePlayback(holder, rc, position);
                    } else {
                        SeekBar seekBar = holder.getView(R.id.SeekBar);
                        TextView tvTime = holder.getView(R.id.item_record_tv_time_1);
                        startPlayback(holder, rc, position, seekBar, tvTime);
                    }
                }
            });
        });
    }

    /**
     * Copies each row of the older record table into a new record model under the current user id.
     * The new path is a fixed folder plus the old relative path. All old rows are then deleted, so
     * a later call finds none to copy.
     */
    public void migrateLegacyRecords(RecordFileAct act) {
        // 兼容处理 老的数据库中还有数据  RecordPenModel
        // 将老的录音数据迁移到新的数据库中，之后删除老的数据
        List<RecordPenModel> rpms = LitePal.findAll(RecordPenModel.class);
        if (null != rpms) {
            Logger2.logObject("兼容处理 老的数据库中还有数据");

            String userid = (String) act.getValue2("User_Id");
            for (RecordPenModel rpm : rpms) {
                RecordDbModel recordDbModel = new RecordDbModel();
                recordDbModel.setTimestamp(rpm.getTimestamp());
                recordDbModel.setConversion(rpm.getConver());
                recordDbModel.setIsRead(rpm.getIsRead());
                recordDbModel.setRemark(rpm.getRocordName());
                recordDbModel.setPath("/sdcard/Android/data/com.example.recorder/files/Spark/CM_Translator/" + rpm.getPath());
                recordDbModel.setUser(userid);
                recordDbModel.save();
                Logger2.logInfo("兼容处理 src db %s ", rpm.toString());
                Logger2.logInfo("兼容处理 dest db %s ", recordDbModel.toString());
            }
            LitePal.deleteAll(RecordPenModel.class);
        }
    }

    /**
     * Connects a playing row's seek bar to the player. The bar's maximum is the player's duration,
     * so bar progress and player position share units. The duration value is the file size in
     * bytes divided by 1000 and then by 32: for example, 3,200,000 bytes gives 100. It does
     * nothing when no player exists.
     */
    public final void bindSeekBar(RecordDbModel model, BaseViewHolder holder, int position) {
        SeekBar seekBar = holder.getView(R.id.SeekBar);
        TextView tvTime = holder.getView(R.id.item_record_tv_time_1);
        int duration = (int) (new File(model.getPath()).length() / 1000 / 32);
        if (player != null) {

            seekBar.setMax(player.getDuration());
            // 播放完成的监听
            player.setOnCompletionListener(mp -> {
                // 播放完成后改变开始按钮和停止状态
                stopPlayback();
            });

            // 启动进度计时器
            startProgressTimer(seekBar, tvTime, duration);

            // A new seek listener is created on each bind and carries this row's holder, model,
            // position and duration.
            seekBar.setOnSeekBarChangeListener(new RecordSeekListener(this, holder, model, position, tvTime, duration));
        }
    }

    /**
     * Resumes the paused player for this row, switches the button to the stop icon and restarts
     * the progress timer, using the same size-based duration as bindSeekBar.
     */
    public final void startPlayback(BaseViewHolder holder, RecordDbModel model, int position, SeekBar seekBar, TextView tvTime) {
        playingIndex = position;

        holder.setImageResource(R.id.item_start, R.mipmap.item_record_stop);
        player.start();
        playing = true;

        int duration = (int) (new File(model.getPath()).length() / 1000 / 32);
        startProgressTimer(seekBar, tvTime, duration);
    }

    /**
     * Cancels any running timer before starting a new one, so two timers never update the same
     * bar. Each tick copies the player's position into the seek bar and the time label, and ticks
     * after the player is released change nothing.
     */
    public final void startProgressTimer(SeekBar seekBar, TextView tvTime, int duration) {
        cancelTimer();

        timer = new TimerScheduler();
        timer.scheduleRepeating(10, timer -> {
            if (player != null) {
                int pos = player.getCurrentPosition();
                seekBar.setProgress(pos);
                updateTime(tvTime, duration, pos);
            }
        });
    }

    // 修改播放时间
    public final void updateTime(TextView tvTime, int duration, int progress) {
        long s = 0;
        try {
            // Scales the player position into the duration's units with integer division. With a
            // player duration of 100,000 and a duration of 100, the divisor is 1000, so position
            // 25,000 gives 25. A zero divisor (player duration below the duration value, or a zero
            // duration) or a missing player throws, and the label then shows the text for zero.
            s = progress / (player.getDuration() / duration);
        } catch (Exception e) {
            System.out.println("分母为0   ");
        }
        tvTime.setText(model.formatDuration(s));
    }

    /**
     * Pauses without releasing the player, so a later tap or seek can resume. The timer is
     * cancelled so the label keeps the paused time.
     */
    public final void pausePlayback(BaseViewHolder holder, RecordDbModel model, int position) {
        player.pause();
        playing = false;

        holder.setImageResource(R.id.item_start, R.mipmap.item_record_start);
        cancelTimer();
    }

    public final void playFile(RecordDbModel model, int position, File f, BaseViewHolder holder) {
        playingIndex = position;

        if (player == null) {
            player = new MediaPlayer();
        }

        // A file whose conversion flag is still 0 is converted to WAV at its own path before
        // playing, and the flag is saved as 1, so this happens once per record. shareRecord does
        // the same.
        if (model.getConversion() == 0) {
            // 转码对应
            String path = model.getPath();
            WavWriter.getInstance().convertPcmToWav(path);

            model.setConversion(1);
            model.save();
        }

        try {
            player.setDataSource(f.getPath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation is asynchronous. Playback starts and the row gets its playing flag only
            // once the player is prepared, and refreshing that row makes the bind callback wire up
            // its seek bar.
            player.prepareAsync();
            player.setOnPreparedListener(mediaPlayer -> {
                player.start();
                records.get(position).setPlaying(1);
                adapter.notifyItemChanged(position);
                playing = true;
            });
        } catch (IOException e) {
            // On a data-source error, playback state is reset and a load-error message is shown.
            stopPlayback();

            getView().showContent(activity.getStringById(R.string.record_load_file_error));
        }
    }

    /**
     * Reloads the records from the repository instead of using the adapter's list, marks each as
     * read and saves it, then posts a clear event. Nothing is posted when the load returns null.
     */
    public void markAllRead(RecordFileAct act) {
        List<RecordItem> recordDbModels = model.loadRecords(act);
        Logger2.logError("record  file getFile size %s", recordDbModels == null ? "null" : recordDbModels.size());
        if (recordDbModels != null) {
            for (RecordItem recordItem : recordDbModels) {
                RecordDbModel sr = recordItem.getDbModel();
                sr.setIsRead(1);
                sr.save();
            }
            EventBus.getDefault().post(ClearRecordEvent.builder().build());
        }
    }

    /**
     * Checks the new name in this order: file present, not empty, not blank, no special
     * characters, at most 50 characters after trimming, and no existing file for the name. It
     * stops at the first failed check and shows that check's message. The existing-file check uses
     * the untrimmed text.
     */
    public void renameRecord(int position, RecordDbModel rc, String content) {
        String path = rc.getPath();
        if (!new File(path).exists()) {
            getView().showContent(activity.getStringById(R.string.file_not_exit));
            return;
        }

        if (content.isEmpty()) {
            getView().showContent(activity.getStringById(R.string.tile_not_empty));
            return;
        }

        if (content.trim().isEmpty()) {
            getView().showContent(activity.getStringById(R.string.title_1));
            return;
        }

        if (model.hasSpecialChars(content.trim())) {
            getView().showContent(activity.getStringById(R.string.title_2));
            return;
        }

        if (content.trim().length() > 50) {
            getView().showContent(activity.getStringById(R.string.record_name_to_long));
            return;
        }

        if (model.fileExists(content)) {
            getView().showContent(activity.getStringById(R.string.title_3));
            return;
        }

        try {
            Logger2.logInfo("修改录音文件名称 %s; 需改的名称 %s", rc, content.trim());
            // The old remark text in the file's name is replaced by the trimmed new name; its
            // folders stay. For example, .../old.wav becomes .../new.wav.
            File file = new File(rc.getPath());
            String target = new File(file.getParent(), file.getName().replace(rc.getRemark(), content.trim())).getPath();
            // String.replace swaps every occurrence of the old remark in the file name. The file
            // is renamed before the record is saved, so if the rename throws, the stored path and
            // remark stay unchanged and the row is only refreshed.
            FileUtils.renameFile(rc.getPath(), target);
            rc.setPath(target);
            rc.setRemark(content.trim());
            rc.save();

            adapter.notifyItemChanged(position);
        } catch (Throwable e) {
            Logger2.logInfo("修改名称失败 %s", e.getMessage());
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Converts an unconverted file the same way playFile does, then offers the file through a send
     * chooser typed as WAV audio.
     */
    public void shareRecord(RecordDbModel model) {
        File f = new File(model.getPath());
        if (!f.exists()) {
            getView().showContent(activity.getStringById(R.string.file_not_exit));
            return;
        }
        if (model.getConversion() == 0) {
            // 转码对应
            String path = model.getPath();
            WavWriter.getInstance().convertPcmToWav(path);

            model.setConversion(1);
            model.save();
        }

        Intent intent = new Intent();
        Uri uri;
        // From Android N on, a content URI is built from the app's FileProvider, whose authority
        // is the package name plus ".provider", with read and write grants. Older versions get a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AppConfig.getInstance().getBuildInfo().getPackageName() + ".provider", f);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(f);
        }
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("audio/x-wav");

        activity.startActivity(Intent.createChooser(intent, activity.getStringById(R.string.share_file)));
    }

    /**
     * Deletes every database row matching the current user and this record's timestamp, removes
     * the item from the list and the adapter, then deletes the file on disk.
     */
    public void deleteRecord(RecordDbModel rc, RecordItem recordItem, int position) {
        LitePal.deleteAll(RecordDbModel.class, "user = ? and timestamp = ?", (String) activity.getValue2("User_Id"), Long.toString(rc.getTimestamp()));

        Logger2.logError("delete record file pos %s , all size %s", position, records.size());
        records.remove(position);
        adapter.notifyItemRemoved(position);
        // Refreshing the rows after the removed one rebinds them, so their click handlers capture
        // their new positions.
        adapter.notifyItemRangeChanged(position, records.size());

        // 删除数据库后，也需要删除文件
        if (rc.getPath() != null) {
            File file = new File(rc.getPath());
            // Only an existing regular file is deleted; a null path or a directory is left alone.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }
}
