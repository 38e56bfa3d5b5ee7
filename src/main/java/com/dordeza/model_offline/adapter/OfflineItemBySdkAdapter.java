/*
 * Renders each offline file as a row showing its name and one of three states, activated,
 * downloaded or not downloaded, chosen from the bean's flags. Each bind also attaches click
 * handlers to the text and image views that forward the bean and its current position to an
 * optional OnItemActionListener set through setLoadListener.
 */
package com.dordeza.model_offline.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeza.lib_base_command.bean.FileInfoBean;
import com.dordeza.model_offline.R;
import com.dordeza.model_offline.activity.OfflineAct;

import java.util.List;

public class OfflineItemBySdkAdapter extends BaseMultiItemQuickAdapter<FileInfoBean, BaseViewHolder> {

    public OnItemActionListener listener;
    public OfflineAct activity;

    public OfflineItemBySdkAdapter(OfflineAct activity, List<FileInfoBean> data) {
        super(data);

        this.activity = activity;

        // Only type 0 is registered here, mapped to the item_offline_none layout.
        addItemType(0, R.layout.item_offline_none);
    }

    public void setLoadListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, FileInfoBean bean) {
        holder.setText(R.id.item_name, bean.getFileName());

        // Activated is checked before downloaded, so a bean with both flags set shows the
        // activated state.
        if (bean.isActivated()) {//已激活
            holder.setText(R.id.offline_size, activity.getStringById(R.string.download_action));
            holder.setImageResource(R.id.offline_img, R.mipmap.offline_finish);
            holder.setTextColor(R.id.offline_size, Color.parseColor("#888888"));
            // The two setGone flags are reversed in the downloaded branch, so that state shows the
            // opposite one of offline_tv and offline_img from the other two states.
            holder.setGone(R.id.offline_tv, false);
            holder.setGone(R.id.offline_img, true);
        } else if (bean.isDownLoaded()) {//已下载
            holder.setText(R.id.offline_size, activity.getStringById(R.string.not_finish_config));
            holder.setTextColor(R.id.offline_size, Color.parseColor("#FF6666"));
            holder.setGone(R.id.offline_tv, true);
            holder.setGone(R.id.offline_img, false);
        } else {//没下载
            holder.setText(R.id.offline_size, activity.getStringById(R.string.download_none));
            holder.setImageResource(R.id.offline_img, R.mipmap.offline_none);
            holder.setTextColor(R.id.offline_size, Color.parseColor("#888888"));
            holder.setGone(R.id.offline_tv, false);
            holder.setGone(R.id.offline_img, true);
        }

        // Listeners are replaced on every bind; the position is read when the click happens, so it
        // follows moves made after binding, and activated rows or a missing listener make the
        // click do nothing.
        holder.getView(R.id.offline_tv).setOnClickListener(view -> {
            if (bean.isActivated()) return;
            if (listener != null)
                listener.onTextClick(bean, holder.getLayoutPosition());
        });

        holder.getView(R.id.offline_img).setOnClickListener(view -> {
            if (bean.isActivated()) return;
            if (listener != null)
                listener.onImageClick(bean, holder.getLayoutPosition());
        });
    }

    public interface OnItemActionListener {
        void onTextClick(FileInfoBean bean, int position);

        void onImageClick(FileInfoBean bean, int position);
    }
}
