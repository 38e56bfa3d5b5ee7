/*
 * Butter Knife binder that fills RecordAct's view fields from a source view by id and nulls them
 * again on unbind. Each findRequired call fails if its id is missing from the layout or the view
 * is of another type, so binding is all or nothing. unbind may run only once per binder.
 */
package com.dordeza.model_record.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_record.R;
import com.dordeza.model_record.view.WaveView;

public class RecordAct_ViewBinding implements Unbinder {
  public RecordAct target;

  /**
   * The view lookups run in field order; the first missing or mistyped view stops binding there.
   */
  public RecordAct_ViewBinding(RecordAct target, View source) {
    this.target = target;

    target.textViewIng = Utils.findRequiredViewAsType(source, R.id.record_ing, "field 'textViewIng'", TextView.class);
    target.textViewRecordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'textViewRecordTime'", TextView.class);
    target.imgRecord = Utils.findRequiredViewAsType(source, R.id.record_start, "field 'imgRecord'", ImageView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    // Kept as a plain View, so no type check is made for this one.
    target.waring = Utils.findRequiredView(source, R.id.waring, "field 'waring'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.fragment_title_waring, "field 'textView'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.record_file_size_tv, "field 'tvSize'", TextView.class);
    target.FileRecord = Utils.findRequiredViewAsType(source, R.id.record_file, "field 'FileRecord'", ImageView.class);
    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecordAct target = this.target;
    // A second unbind throws, because the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewIng = null;
    target.textViewRecordTime = null;
    target.imgRecord = null;
    target.waveView = null;
    target.waring = null;
    target.textView = null;
    target.tvSize = null;
    target.FileRecord = null;
    target.actTvRegisterNewUser = null;
  }
}
