/*
 * Binds a company's job posts, one CompanyPostBean per row, into the item_position row layout for
 * a RecyclerView. onCreateViewHolder inflates a row and MyHolder caches its views.
 * onBindViewHolder then formats the salary, experience, education and trade-area labels, loads the
 * logo through ShowImageUtils and hides the row's delete icon. Tapping a row opens
 * RecruitDetailsActivity for that post. The constructor keeps the caller's list by reference, so
 * the caller changes the list and then notifies the adapter itself.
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
import com.yz.net.bean.recruiment.CompanyPostBean;

import java.util.List;

public class CompanyDetailsPositionAdapter extends RecyclerView.Adapter<CompanyDetailsPositionAdapter.MyHolder> {

    /**
     * Context used for inflating rows, loading logos and starting the details screen.
     */
    private final AppCompatActivity activity;
    private final List<CompanyPostBean> postList;

    public CompanyDetailsPositionAdapter(AppCompatActivity activity, List<CompanyPostBean> postList) {
        this.activity = activity;
        this.postList = postList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row's XML layout params apply.
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_position, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        CompanyPostBean bean = postList.get(position);
        holder.postNameText.setText(bean.getPostName());
        //工资
        String downSalary = bean.getDownSalary();
        String upSalary = bean.getUpSalary();
        // Both bounds must be non-null because equals is called on them. "面议" is shown only when
        // both are "-1". Otherwise the values are joined, so "8" and "15" give "8-15K".
        holder.salaryText.setText(downSalary.equals("-1") && upSalary.equals("-1") ? "面议" : downSalary + "-" + upSalary + "K");
        //经验
        String experience = bean.getExperience();
        // Only the exact value "不限" gets a prefix, so it reads "经验不限". Any other value is shown as
        // it is. Experience must be non-null.
        holder.label1.setText(experience.equals("不限") ? "经验" + experience : experience);
        //学历
        String education = bean.getEducation();
        holder.label2.setText(education.equals("不限") ? "学历" + education : education);
        //商圈
        holder.label3.setVisibility(TextUtils.isEmpty(bean.getTradeName()) ? View.GONE : View.VISIBLE);
        holder.label3.setText(bean.getTradeName());
        holder.fullAddressText.setText(bean.getAreaName());
        //公司头像
        ShowImageUtils.showImageView(activity, bean.getLogo(), holder.logoImg);
        //招聘人
        holder.nameText.setText(bean.getHrName());
        //条跳转到岗位详情
        holder.item.setOnClickListener(view -> {
            // The lambda captures the bean bound at this moment. Each bind replaces the previous
            // listener, so a recycled row opens the post it currently shows.
            Intent intent = new Intent(activity, RecruitDetailsActivity.class);
            intent.putExtra("companyPostId", bean.getCompanyPostId());//招聘id
            intent.putExtra("tradeName", bean.getTradeName());//招聘商圈名称
            intent.putExtra("headPic", bean.getLogo());//公司头像
            activity.startActivity(intent);
        });
        //删除按钮隐藏
        holder.deleteBtn.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    /**
     * Looks up each view once per inflated row, so binding never repeats findViewById.
     * RecruimentPostListAdapter also uses item_position, which is why the row has a delete icon
     * here that binding must hide.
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
        TextView fullAddressText;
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
            fullAddressText = itemView.findViewById(R.id.fullAddressText);
            deleteBtn = itemView.findViewById(R.id.iv_delete);
            item = itemView.findViewById(R.id.item);
        }
    }
}
