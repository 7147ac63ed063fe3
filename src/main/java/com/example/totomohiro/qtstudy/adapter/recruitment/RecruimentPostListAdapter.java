/*
 * Binds MyRecruitmentListBean entries into item_position rows for a RecyclerView and opens
 * RecruitDetailsActivity when a row is tapped. The salary format matches the other post adapters.
 * Experience and education are shown unchanged, without the "不限" prefix rule. The recruiter line
 * joins the HR name and HR post with a dot, for example "Li" and "HR" give "Li.HR". The trade
 * label is shown only when a trade name exists, the delete icon is hidden, and the logo is loaded
 * last.
 */
package com.example.totomohiro.qtstudy.adapter.recruitment;

import android.content.Intent;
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
import com.example.totomohiro.qtstudy.ui.recruitment.details.RecruitDetailsActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.yz.net.bean.recruiment.MyRecruitmentListBean;

import java.util.List;

public class RecruimentPostListAdapter extends RecyclerView.Adapter<RecruimentPostListAdapter.MyHolder> {

    private final AppCompatActivity activity;
    private final List<MyRecruitmentListBean> postList;

    public RecruimentPostListAdapter(AppCompatActivity activity, List<MyRecruitmentListBean> postList) {
        this.activity = activity;
        this.postList = postList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_position, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MyRecruitmentListBean bean = postList.get(position);
        holder.postNameText.setText(bean.getPostName());
        //工资
        String downSalary = bean.getDownSalary();
        String upSalary = bean.getUpSalary();
        // Both bounds must be non-null. "面议" appears only when both are "-1". Otherwise "10" and
        // "20" become "10-20K".
        holder.salaryText.setText(downSalary.equals("-1") && upSalary.equals("-1") ? "面议" : downSalary + "-" + upSalary + "K");
        //经验
        holder.label1.setText(bean.getExperience());
        //学历
        holder.label2.setText(bean.getEducation());
        //商圈
        String tradeName = bean.getTradeName();
        // When the trade name is null or empty, the label is only hidden and keeps its old text.
        // It becomes visible again only in the else branch, after new text is set.
        if (TextUtils.isEmpty(tradeName)) {
            holder.label3.setVisibility(View.GONE);
        } else {
            holder.label3.setText(tradeName);
            holder.label3.setVisibility(View.VISIBLE);
        }
        //招聘人
        holder.nameText.setText(bean.getHrName() + "." + bean.getHrPost());
        //条跳转到岗位详情
        holder.item.setOnClickListener(view -> {
            // The extras come from the bean captured at bind time. Rebinding a recycled row
            // installs a new listener for its new bean.
            Intent intent = new Intent(activity, RecruitDetailsActivity.class);
            intent.putExtra("companyPostId", bean.getCompanyPostId());//招聘id
            intent.putExtra("tradeName", bean.getTradeName());//招聘商圈名称
            intent.putExtra("headPic", bean.getLogo());//公司头像
            activity.startActivity(intent);
        });
        //删除按钮隐藏
        holder.deleteBtn.setVisibility(View.GONE);
        //公司头像
        ShowImageUtils.showImageView(activity, bean.getLogo(), holder.logoImg);
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    /**
     * This holder never looks up fullAddressText, so this adapter leaves the address view in
     * item_position untouched.
     */
    static
    class MyHolder extends RecyclerView.ViewHolder {
        TextView postNameText;
        TextView salaryText;
        TextView label1;
        TextView label2;
        TextView label3;
        ShapeableImageView logoImg;
        TextView nameText;
        ImageView deleteBtn;
        LinearLayout item;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            postNameText = itemView.findViewById(R.id.postNameText);
            salaryText = itemView.findViewById(R.id.salaryText);
            label1 = itemView.findViewById(R.id.label1);
            label2 = itemView.findViewById(R.id.label2);
            label3 = itemView.findViewById(R.id.label3);
            logoImg = itemView.findViewById(R.id.logoImg);
            nameText = itemView.findViewById(R.id.nameText);
            deleteBtn = itemView.findViewById(R.id.iv_delete);
            item = itemView.findViewById(R.id.item);
        }
    }

}
