package com.example.totomohiro.qtstudy.ui.course.details.text;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseFragment;
import com.yz.base.util.BaseUtil;

/**
 * The HTML text of a course or talk ("shareDetail"). setBundle may run before or after initView,
 * so the text is shown from both.
 */
public class TextFragment extends BaseFragment {

    private WebView webView;
    private String shareDetail;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_text;
    }

    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        if (webView != null) {
            BaseUtil.loadDataWithBaseURL(webView, shareDetail);
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        shareDetail = bundle.getString("shareDetail");
        if (webView != null) {
            BaseUtil.loadDataWithBaseURL(webView, shareDetail);
        }
    }
}
