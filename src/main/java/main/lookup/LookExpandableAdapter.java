/*
 * Feeds an expandable list from a search result held as JSON in LookInfoModel. Each data entry is
 * a group row and each of its examples is a child row. getGroupCount re-parses the JSON into
 * searchBean, and every other accessor reads that field, so it is null until the count has been
 * asked for once. Index lookups are wrapped in Throwable catches that turn missing data into null
 * or 0. Tapping a group's icon hands that group's entry to the WordClickListener.
 */
package main.lookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordeza.model_base.bean.LookSearchBean;
import com.dordeza.model_base.db.LookInfoModel;
import com.dordeza.model_main.R;

import java.util.List;

import app.logging.Logger2;

public class LookExpandableAdapter extends BaseExpandableListAdapter {

    public LookInfoModel infoModel;
    public Gson gson;
    /**
     * Replaced on each getGroupCount call and null before the first one.
     */
    public LookSearchBean searchBean;
    public WordClickListener listener;

    public LookExpandableAdapter(LookInfoModel infoModel, Gson gson, WordClickListener listener) {
        this.infoModel = infoModel;
        this.gson = gson;
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            // A null link anywhere in the chain, or an index out of range, is caught and reported
            // as no child.
            return searchBean.getResult().getData().get(groupPosition).getExamples().get(childPosition);
        } catch (Throwable throwable) {

        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a child's id is only unique within its group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            return searchBean.getResult().getData().get(groupPosition).getExamples().size();
        } catch (Throwable throwable) {

        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        try {
            return searchBean.getResult().getData().get(groupPosition);
        } catch (Throwable throwable) {

        }
        return null;
    }

    @Override
    public int getGroupCount() {
        // Parses on every call, so changes to the stored JSON appear whenever the list asks for
        // its count. If parsing yields null, the size lookup throws inside the try and the count
        // falls back to 0.
        searchBean = gson.fromJson(infoModel.getSearchBean(), LookSearchBean.class);
        try {
            return searchBean.getResult().getData().size();

        } catch (Throwable throwable) {

        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bindGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //Group--------------
    public final View bindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder h;
        // Inflates a row only when there is no recycled view, and caches its subviews in a holder
        // stored as the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_expand_title, parent, false);
            h = new GroupHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (GroupHolder) convertView.getTag();
        }
        // Shows arrow while the group is expanded and arrow_down while it is collapsed.
        if (isExpanded) {
            h.expandImage.setImageResource(R.mipmap.arrow);
        } else {
            h.expandImage.setImageResource(R.mipmap.arrow_down);
        }
        List<LookSearchBean.ResultBean.DataBean> data = searchBean.getResult().getData();
        if (null == data) {
            return convertView;
        }
        // A single group hides the arrow with INVISIBLE, which keeps its layout space. Two or more
        // groups show it.
        if (data.size() == 1) {
            h.expandImage.setVisibility(View.INVISIBLE);
        } else {
            h.expandImage.setVisibility(View.VISIBLE);
        }
        // Reached with an empty list, so a recycled row keeps its previous title and info text.
        if (data.size() <= 0) {
            return convertView;
        }
        LookSearchBean.ResultBean.DataBean resultBean = data.get(groupPosition);

        h.titleView.setText(resultBean.getWord());
        List<LookSearchBean.ResultBean.DataBean.SemanticsBean> semantics = resultBean.getSemantics();
        if (null != semantics) {
            // Each semantics entry becomes its key followed directly by its value, with entries
            // separated by newlines and no trailing newline. For example, the pairs (a,1) and
            // (b,2) give "a1\nb2".
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < semantics.size(); i++) {
                s.append(semantics.get(i).getKey()).append(semantics.get(i).getValue());
                if (i < semantics.size() - 1) {
                    s.append("\n");
                }
            }
            h.infoView.setText(s.toString());
        } else {
            // Clears text left over from a recycled row when the entry has no semantics.
            h.infoView.setText("");
        }
        // Rebound on every bind so that a recycled row forwards the current group's entry. With a
        // null listener the click does nothing.
        h.clickImage.setOnClickListener(v -> {
            if (null != listener) {
                listener.onWordClick(resultBean);
            }
        });
        return convertView;
    }

    /**
     * Caches the group row's subviews so that rebinding a recycled row skips the findViewById
     * calls.
     */
    static class GroupHolder {
        public TextView titleView;
        public TextView infoView;
        public ImageView expandImage, clickImage;

        public GroupHolder(View v) {
            titleView = v.findViewById(R.id.item_title_world_user);
            infoView = v.findViewById(R.id.item_info);
            expandImage = v.findViewById(R.id.item_expand_title_right_img);
            clickImage = v.findViewById(R.id.img);
        }
    }

    //Child--------------
    public final View bindChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder h;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_expand_info, parent, false);
            h = new ChildHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (ChildHolder) convertView.getTag();
        }
        try {
            // Any failure in this chain is logged, and the row is returned with whatever text it
            // already held.
            LookSearchBean.ResultBean.DataBean.ExamplesBean cbean = searchBean.getResult().getData().get(groupPosition).getExamples().get(childPosition);
            h.titleView.setText(cbean.getKey());
            h.infoView.setText(cbean.getValue());
            // The left title marker is visible only on the first example of each group.
            if (childPosition == 0) {
                h.titleLeftView.setVisibility(View.VISIBLE);
            } else {
                h.titleLeftView.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable throwable) {
            Logger2.logInfo("MyExtendableListViewAdapter has failed %s", throwable.getMessage());
        }
        return convertView;
    }

    /**
     * Caches the child row's subviews, in the same way as GroupHolder.
     */
    static class ChildHolder {
        public TextView titleView;
        public TextView infoView;
        public View titleLeftView;

        public ChildHolder(View v) {
            titleView = v.findViewById(R.id.tv_title);
            infoView = v.findViewById(R.id.tv_info);
            titleLeftView = v.findViewById(R.id.tv_title_left);
        }
    }
}
