/*
 * Shows the signed-in student's payment records in a list, keeping only records whose pay status
 * is "2". initView builds the list with its adapter and empty view. initData asks the presenter to
 * load the records. The presenter then calls back onGetPaymentInformationListSuccess or
 * onGetPaymentInformationListError. Only the success path changes the list.
 */
package com.example.totomohiro.qtstudy.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.payment.PaymentInformationAdapter;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.KLog;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.user.StudentPayBean;

import java.util.ArrayList;
import java.util.List;

public class PaymentInformationActivity extends BaseMVPActivity<PaymentInformationContract.View, PaymentInformationPresenter>
        implements PaymentInformationContract.View {

    /**
     * The same list instance is filled on each success and handed to the adapter. It is cleared
     * first, so a repeated load replaces the rows instead of appending to them.
     */
    private final List<StudentPayBean> mStudentPayBeanList = new ArrayList<>();
    private PaymentInformationAdapter mPaymentInformationAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_information;
    }

    @Override
    protected void getBundle(Intent bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_top_bar_title);
        tvTitle.setText(R.string.payment_information);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mPaymentInformationAdapter = new PaymentInformationAdapter();
        mPaymentInformationAdapter.setEmptyView(Utils.getEmptyView(activity, recyclerView));
        recyclerView.setAdapter(mPaymentInformationAdapter);
    }

    @Override
    protected void initData() {
        // Loading is skipped if no presenter was created for this activity.
        if (mPresenter != null) {
            mPresenter.getPaymentInformationList();
        }
    }

    @Override
    public void onGetPaymentInformationListSuccess(PageInfo<StudentPayBean> studentPayBeanList) {
        mStudentPayBeanList.clear();
        List<StudentPayBean> content = studentPayBeanList.getContent();
        // A null or empty page leaves the list empty, which is the case the empty view set up in
        // initView is there for.
        if (content != null && !content.isEmpty()) {
            for (StudentPayBean studentPayBean : content) {
                // 只保留payStatus为"2"的记录
                String payStatus = studentPayBean.getPayStatus();
                // Example: statuses "1", "2", null give one row. Only the "2" record is kept, and
                // the null is skipped without error.
                if (payStatus != null && payStatus.equals("2")) {
                    mStudentPayBeanList.add(studentPayBean);
                }
            }
        }
        mPaymentInformationAdapter.setNewInstance(mStudentPayBeanList);
    }

    @Override
    public void onGetPaymentInformationListError(final String message) {
        // Errors are only logged; the rows already shown stay in place.
        KLog.e(message);
    }
}
