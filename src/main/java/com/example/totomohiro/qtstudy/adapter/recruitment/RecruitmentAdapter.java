/*
 * Binds RecruimentListBean rows into item_recruitment, showing company name, staff size, full
 * address, recruiter and logo. It uses the same salary, "不限" prefix and trade-label rules as the
 * company post list. Unlike the post adapters, it does not navigate or delete anything itself. Row
 * taps and delete-icon taps are passed, with the bound position, to an OnSelectListener.
 * setOnSelectListener must be called before the user can tap a row, because both click handlers
 * call the listener directly.
 */
package com.example.totomohiro.qtstudy.adapter.recruitment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.yz.net.bean.recruiment.RecruimentListBean;

import java.util.List;

public class RecruitmentAdapter extends RecyclerView.Adapter<RecruitmentAdapter.MyHolder> {

    private final AppCompatActivity activity;
    /**
     * Not final, so the listener can be replaced at any time. The click lambdas read this field
     * when a click happens, so they always reach the latest listener.
     */
    private OnSelectListener mOnSelectListener;
    private final List<RecruimentListBean> listRecruit;

    public RecruitmentAdapter(AppCompatActivity activity, List<RecruimentListBean> listRecruit) {
        this.activity = activity;
        this.listRecruit = listRecruit;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_recruitment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        RecruimentListBean bean = listRecruit.get(position);
        holder.postNameText.setText(bean.getPostName());//岗位名称
        //工资
        String downSalary = bean.getDownSalary();
        String upSalary = bean.getUpSalary();
        // Both bounds must be non-null. "面议" is shown only when both are "-1". Otherwise, for
        // example, "5" and "8" give "5-8K".
        holder.salaryText.setText(downSalary.equals("-1") && upSalary.equals("-1") ? "面议" : downSalary + "-" + upSalary + "K");
        holder.fullNameText.setText(bean.getFullName());//店名称
        holder.staffSizeText.setText(bean.getStaffSize());//公司规模
        holder.fullAddressText.setText(bean.getFullAddress());//详细地址
        //经验
        String experience = bean.getExperience();
        // "不限" becomes "经验不限". Any other experience value is shown as it is. Education on the next
        // lines follows the same rule with the "学历" prefix.
        holder.label1.setText(experience.equals("不限") ? "经验" + experience : experience);//工作经验
        //学历
        String education = bean.getEducation();
        holder.label2.setText(education.equals("不限") ? "学历" + education : education);//学历要求
        //商圈
        String tradeName = bean.getTradeName();
        // A null or empty trade name hides the label. The text is still set every bind, so
        // recycled rows don't keep stale text.
        holder.label3.setVisibility(TextUtils.isEmpty(tradeName) ? View.GONE : View.VISIBLE);
        holder.label3.setText(bean.getTradeName());//工作商圈名称
        holder.nameText.setText(bean.getHrName());//招聘人
        //公司头像
        ShowImageUtils.showImageView(activity, bean.getLogo(), holder.logoImg);
        //条目点击与删除回调
        holder.item.setOnClickListener(view -> mOnSelectListener.itemListener(view, position));
        // The position passed is the one given at bind time. Here the delete icon stays visible
        // and reports taps instead of being hidden.
        holder.deleteBtn.setOnClickListener(view -> mOnSelectListener.itemDeleteListener(view, position));
    }

    @Override
    public int getItemCount() {
        return listRecruit.size();
    }

    /**
     * Replaces any earlier listener. Passing null leaves the adapter with no receiver for taps.
     */
    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    /**
     * Callbacks for row taps. Each receives the tapped view and the adapter position, and the
     * implementer decides what a tap or a delete does to the list.
     */
    public interface OnSelectListener {
        void itemListener(View view, int position);

        void itemDeleteListener(View view, int position);
    }

    /**
     * Caches the item_recruitment views once per inflated row, so onBindViewHolder only sets
     * values.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        TextView postNameText;
        TextView salaryText;
        TextView fullNameText;
        ImageView deleteBtn;
        TextView staffSizeText;
        ShapeableImageView logoImg;
        TextView nameText;
        TextView fullAddressText;
        TextView label1;
        TextView label2;
        TextView label3;
        LinearLayout item;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            postNameText = itemView.findViewById(R.id.postNameText);
            salaryText = itemView.findViewById(R.id.salaryText);
            fullNameText = itemView.findViewById(R.id.fullNameText);
            deleteBtn = itemView.findViewById(R.id.iv_delete);
            staffSizeText = itemView.findViewById(R.id.staffSizeText);
            logoImg = itemView.findViewById(R.id.logoImg);
            nameText = itemView.findViewById(R.id.nameText);
            fullAddressText = itemView.findViewById(R.id.fullAddressText);
            label1 = itemView.findViewById(R.id.label1);
            label2 = itemView.findViewById(R.id.label2);
            label3 = itemView.findViewById(R.id.label3);
            item = itemView.findViewById(R.id.item);
        }
    }

}
