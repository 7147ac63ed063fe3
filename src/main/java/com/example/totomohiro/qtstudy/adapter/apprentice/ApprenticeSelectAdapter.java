/*
 * Lists DictBean entries as tappable labels, drawing the selected one in one colour and the rest
 * in another. Selection lives in the beans' select flag inside the caller's list, so it survives
 * rebinding and the caller can read it. A tap rewrites every flag, redraws all rows, then reports
 * the position to the optional listener.
 */
package com.example.totomohiro.qtstudy.adapter.apprentice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.yz.net.bean.DictBean;

import java.util.List;

/**
 * Row of second-level task types. A tap marks that entry as the only selected one and reports its
 * position to the listener.
 */
public class ApprenticeSelectAdapter extends RecyclerView.Adapter<ApprenticeSelectAdapter.ViewHolder> {

    private final AppCompatActivity activity;
    private final List<DictBean> listData;
    private ApprenticeListAdapter.OnSelectListener mOnSelectListener;

    public ApprenticeSelectAdapter(AppCompatActivity activity, List<DictBean> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_apprentice_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DictBean bean = listData.get(position);
        holder.selectText.setText(bean.getValue());
        // Boolean.TRUE.equals counts only a true flag as selected, so anything else, null
        // included, draws as unselected.
        boolean select = Boolean.TRUE.equals(bean.isSelect());
        holder.selectText.setTextColor(ContextCompat.getColor(activity, select ? R.color.ff128af4 : R.color.ff666666));
        holder.selectText.setOnClickListener(view -> {
            // Clears every other entry so at most one stays selected: with three entries and a tap
            // on position 1, the flags become false, true, false.
            for (int i = 0; i < listData.size(); i++) {
                listData.get(i).setSelect(i == position);
            }
            // A full refresh is needed because the row selected before, wherever it is, must be
            // recoloured as well.
            notifyDataSetChanged();
            // The listener is optional here, unlike in ApprenticeListAdapter, so a tap still moves
            // the selection when none is set.
            if (mOnSelectListener != null) {
                mOnSelectListener.itemListener(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Reuses ApprenticeListAdapter's listener interface, so one handler type serves both lists.
     */
    public void setOnSelectListener(ApprenticeListAdapter.OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView selectText;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            selectText = itemView.findViewById(R.id.selectText);
        }
    }
}
