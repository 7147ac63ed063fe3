/*
 * Shows the top-level study plan entries as a flat list of names and passes each row tap to an
 * OnSelectListener with the row's position. The list is held by the reference given to the
 * constructor and there is no setter, so any change must be made to that same list and followed by
 * a notify call.
 */
package com.example.totomohiro.qtstudy.adapter.study;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.yz.net.bean.study.StudyPlanTreeBean;

import java.util.List;

public class StudyPlanPayAdapter extends RecyclerView.Adapter<StudyPlanPayAdapter.MyHolder> {
    private final AppCompatActivity activity;
    private final List<StudyPlanTreeBean> listData;

    public StudyPlanPayAdapter(AppCompatActivity activity, List<StudyPlanTreeBean> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_guihua, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.nameText.setText(listData.get(position).getName());
        // The listener must be set through setOnSelectListener before the first tap; position is
        // the one captured when this row was bound.
        holder.item.setOnClickListener(view -> {
            mOnSelectListener.itemListener(view, position);
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout item;
        TextView nameText;

        MyHolder(final View view) {
            super(view);
            item = view.findViewById(R.id.item);
            nameText = view.findViewById(R.id.nameText);
        }
    }

    //方法三、定义回调接口
    public interface OnSelectListener {
        /**
         * v is the tapped row view and position its index in listData.
         */
        void itemListener(View v, int position);
    }

    //方法四、定义监听变量
    private OnSelectListener mOnSelectListener;

    //方法五、定义设置回调监听
    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }
}
