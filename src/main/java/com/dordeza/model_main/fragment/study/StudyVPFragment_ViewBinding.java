/*
 * Connects StudyVPFragment's pager and tab layout to its layout by id and releases them again. A
 * missing view, or one of the wrong class, makes the constructor throw. unbind clears target
 * first, so a second call throws an IllegalStateException instead of passing silently.
 */
package com.dordeza.model_main.fragment.study;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dordeza.model_main.R;

public class StudyVPFragment_ViewBinding implements Unbinder {
  public StudyVPFragment target;

  public StudyVPFragment_ViewBinding(StudyVPFragment target, View source) {
    this.target = target;

    target.fgStudyVp = Utils.findRequiredViewAsType(source, R.id.fg_study_vp, "field 'fgStudyVp'", ViewPager.class);
    target.tlStudyVp = Utils.findRequiredViewAsType(source, R.id.tl_study_vp, "field 'tlStudyVp'", TabLayout.class);
  }

  @Override
  public void unbind() {
    StudyVPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fgStudyVp = null;
    target.tlStudyVp = null;
  }
}
