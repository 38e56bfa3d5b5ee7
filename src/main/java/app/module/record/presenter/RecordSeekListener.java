/*
 * Ties a playing row's seek bar to the presenter's player. While the user drags, each change
 * pauses playback, stops the progress timer and shows the time for the dragged position. On
 * release, the player seeks to the last dragged position, resumes, and the timer restarts. The
 * position is kept in the presenter's shared progress field between the two callbacks.
 */
package app.module.record.presenter;

import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeza.model_base.db.RecordDbModel;
import com.dordeza.model_record.R;

public class RecordSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final RecordFilePresenter presenter;
    public final BaseViewHolder holder;
    public final RecordDbModel model;
    public final int position;
    public final TextView timeView;
    public final int duration;

    public RecordSeekListener(RecordFilePresenter presenter, BaseViewHolder holder, RecordDbModel model, int position, TextView timeView, int duration) {
        this.presenter = presenter;
        this.holder = holder;
        this.model = model;
        this.position = position;
        this.timeView = timeView;
        this.duration = duration;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act here. The timer's own setProgress calls also arrive in this callback
        // and must not pause playback.
        if (fromUser) {
            presenter.progress = progress;
            presenter.pausePlayback(holder,model, position);
            presenter.cancelTimer();

            presenter.updateTime(timeView, duration, presenter.progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // If the player was released during the drag, releasing the bar does nothing.
        if (null != presenter.player) {
            presenter.player.seekTo(presenter.progress);
            presenter.player.start();
            presenter.playing = true;

            holder.setImageResource(R.id.item_start,R.mipmap.item_record_stop);
            presenter.startProgressTimer(seekBar, timeView, duration);
        }
    }
}
