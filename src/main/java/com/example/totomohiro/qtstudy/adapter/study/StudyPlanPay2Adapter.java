/*
 * Displays the classify groups of a study plan tree as header rows, each with a nested
 * ExpandListView of that group's resource names. onBindViewHolder reads each group's isShow flag
 * to show or hide the nested list and turn the jiantou image, and gives the nested list its own
 * ResourceListAdapter. Header taps and nested item taps both go to the one OnSelectListener, so
 * setOnSelectListener must be called before any row can be tapped. The adapter never changes
 * isShow itself; a changed flag shows only after rows are rebound, for example through
 * setListData.
 */
package com.example.totomohiro.qtstudy.adapter.study;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.yz.net.bean.study.StudyPlanTreeBean;
import com.yz.widget.expand.ExpandListView;

import java.util.List;

public class StudyPlanPay2Adapter extends RecyclerView.Adapter<StudyPlanPay2Adapter.MyHolder> {
    private final AppCompatActivity activity;
    /**
     * Not final because setListData replaces it; getItemCount calls size(), so it must never be
     * null.
     */
    private List<StudyPlanTreeBean.ClassifyBean> listData;

    public StudyPlanPay2Adapter(AppCompatActivity activity, List<StudyPlanTreeBean.ClassifyBean> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    /**
     * Stores the given list reference and rebinds every row, which also re-reads each group's
     * isShow flag.
     */
    public void setListData(List<StudyPlanTreeBean.ClassifyBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_fu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        StudyPlanTreeBean.ClassifyBean classifyBean = listData.get(position);
        holder.parentTextviewId.setText(classifyBean.getName());
        // A new adapter is built on every bind, so a recycled holder never keeps the resources of
        // the group it showed before.
        holder.listview.setAdapter(new ResourceListAdapter(classifyBean.getResourceList()));
        // Both branches set visibility and rotation, so a recycled holder never keeps its previous
        // group's state; 90 degrees goes with the shown list, 270 with the hidden one.
        if (classifyBean.isShow()) {
            holder.listview.setVisibility(View.VISIBLE);
            holder.jiantou.setRotation(90f);
        } else {
            holder.listview.setVisibility(View.GONE);
            holder.jiantou.setRotation(270f);
        }
        holder.item.setOnClickListener(view -> {
            mOnSelectListener.itemListener(view, position);
        });
        //点击事件
        holder.listview.setOnItemClickListener((adapterView, view, i, l) -> {
            // i is the index inside this group's resource list, passed on as childPosition
            // together with the group's position.
            mOnSelectListener.childItemListener(view, position, i);
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView parentTextviewId;
        LinearLayout item;
        ExpandListView listview;
        ImageView jiantou;

        MyHolder(final View view) {
            super(view);
            parentTextviewId = view.findViewById(R.id.parent_textview_id);
            item = view.findViewById(R.id.item);
            listview = view.findViewById(R.id.listview);
            jiantou = view.findViewById(R.id.jiantou);
        }
    }

    /**
     * Inner rather than static so getView can inflate rows with the outer activity.
     */
    class ResourceListAdapter extends BaseAdapter {

        private final List<StudyPlanTreeBean.ClassifyBean.ResourceListBean> resourceList;

        public ResourceListAdapter(List<StudyPlanTreeBean.ClassifyBean.ResourceListBean> resourceList) {
            this.resourceList = resourceList;
        }

        @Override
        public int getCount() {
            return resourceList.size();
        }

        @Override
        public Object getItem(int i) {
            return resourceList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            // A new row view gets its holder stored as the tag and a reused one gets it back from
            // the tag, so findViewById runs only once per row view.
            ResourceListViewHolder resourceListViewHolder;
            if (view == null) {
                view = View.inflate(activity, R.layout.item_zi, null);
                resourceListViewHolder = new ResourceListViewHolder(view);
                view.setTag(resourceListViewHolder);
            } else {
                resourceListViewHolder = (ResourceListViewHolder) view.getTag();
            }
            resourceListViewHolder.nameText.setText(resourceList.get(position).getName());
            return view;
        }

        class ResourceListViewHolder {
            TextView nameText;

            ResourceListViewHolder(View view) {
                nameText = view.findViewById(R.id.chidren_item);
            }
        }
    }    //方法三、定义回调接口

    public interface OnSelectListener {
        void itemListener(View view, int position);

        void childItemListener(View view, int position, int childPosition);
    }

    //方法四、定义监听变量
    private OnSelectListener mOnSelectListener;

    //方法五、定义设置回调监听
    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }
}
