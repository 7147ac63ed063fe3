/*
 * Binds each TaskStudentListBean to one item_apprentice_list row: title, budget, company, date
 * span, status and tender count. The caller's list is kept by reference, so the caller must notify
 * the adapter after changing it. The listener is read when a row is tapped, not when it is bound,
 * so a listener set after binding still reaches rows already on screen; a tap while it is null
 * throws NullPointerException.
 */
package com.example.totomohiro.qtstudy.adapter.apprentice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.util.DateTimeUtils;
import com.yz.net.bean.apprentice.TaskStudentListBean;

import java.util.List;

/**
 * Task rows. A tap reports its position to OnSelectListener, which must be set before a row can
 * be tapped.
 */
public class ApprenticeListAdapter extends RecyclerView.Adapter<ApprenticeListAdapter.ViewHolder> {

    private final AppCompatActivity activity;
    private final List<TaskStudentListBean> listData;
    private OnSelectListener mOnSelectListener;

    public ApprenticeListAdapter(AppCompatActivity activity, List<TaskStudentListBean> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_apprentice_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TaskStudentListBean bean = listData.get(position);
        holder.titleText.setText(bean.getTaskTitle());
        String budget = bean.getBudget();
        // "-1" is a negotiable budget, as on the task details screen.
        holder.amountText.setText("-1".equals(budget) ? "可议价" : "¥" + budget);
        holder.nameText.setText(bean.getCompanyName());
        // The span reads start至end with both dates as yyyy-MM-dd: createTime is the start and
        // endDate the end.
        holder.timeText.setText(DateTimeUtils.timeFormat("yyyy-MM-dd", bean.getCreateTime()) + "至" + DateTimeUtils.timeFormat("yyyy-MM-dd", bean.getEndDate()));
        holder.statusText.setText(bean.getTaskStatusName());
        // The tender count is the label prefix followed by the raw number.
        holder.tenderText.setText("投标人数：" + bean.getTenderCount());
        // Each row reports the position it was bound with; the listener decides what a tap opens.
        holder.itemView.setOnClickListener(view -> mOnSelectListener.itemListener(view, position));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public interface OnSelectListener {
        void itemListener(View view, int position);
    }

    /**
     * Caches the six text views of one row so that binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView amountText;
        TextView nameText;
        TextView timeText;
        TextView statusText;
        TextView tenderText;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleText);
            amountText = itemView.findViewById(R.id.amountText);
            nameText = itemView.findViewById(R.id.nameText);
            timeText = itemView.findViewById(R.id.timeText);
            statusText = itemView.findViewById(R.id.statusText);
            tenderText = itemView.findViewById(R.id.tenderText);
        }
    }
}
