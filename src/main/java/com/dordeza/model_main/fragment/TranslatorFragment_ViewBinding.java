/*
 * Wires each bound view field of a TranslatorFragment to the view with the matching id inside the
 * given root, and clears those fields again on unbind. The constructor does all the lookups;
 * unbind reverses them and may succeed only once per binding.
 */
package com.dordeza.model_main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dordeza.model_main.R;
import com.dordeza.model_main.view.TranslatorTitleView;

public class TranslatorFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; a null value marks the binding as already cleared.
     */
    public TranslatorFragment target;

    public TranslatorFragment_ViewBinding(TranslatorFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the root, and the quoted field name goes
        // into the error message; the AsType calls also check the view's class.
        target.fromLanguage = Utils.findRequiredViewAsType(source, R.id.from_language, "field 'fromLanguage'", TranslatorTitleView.class);
        target.toLanguage = Utils.findRequiredViewAsType(source, R.id.to_language, "field 'toLanguage'", TranslatorTitleView.class);
        target.textViewWaring = Utils.findRequiredViewAsType(source, R.id.fragment_title_waring, "field 'textViewWaring'", TextView.class);
        target.fragmentRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_recycler, "field 'fragmentRecycler'", RecyclerEmptyView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.waring = Utils.findRequiredView(source, R.id.waring, "field 'waring'");
        target.waringOffline = Utils.findRequiredView(source, R.id.waring_offline, "field 'waringOffline'");
        target.emptyV1 = Utils.findRequiredView(source, R.id.item_empty_v1, "field 'emptyV1'");
        target.emptyV2 = Utils.findRequiredView(source, R.id.item_empty_v2, "field 'emptyV2'");
        target.imgConversion = Utils.findRequiredViewAsType(source, R.id.conversion, "field 'imgConversion'", ImageView.class);
    }

    @Override
    public void unbind() {
        TranslatorFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are all null, so fragment code that reads them
        // afterwards gets null.
        target.fromLanguage = null;
        target.toLanguage = null;
        target.textViewWaring = null;
        target.fragmentRecycler = null;
        target.refresh = null;
        target.waring = null;
        target.waringOffline = null;
        target.emptyV1 = null;
        target.emptyV2 = null;
        target.imgConversion = null;
    }
}
