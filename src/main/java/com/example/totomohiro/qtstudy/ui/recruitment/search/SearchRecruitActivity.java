/*
 * Runs the recruitment search entry screen, which keeps a history of past search terms and shows
 * them as tappable tags. The history is stored in SharedPreferences under "record" as one
 * comma-terminated string. `initData` reads it into `strings`, newest first, and `sb` mirrors the
 * stored text, which `onDestroy` writes back. Pressing Enter in the field or tapping a tag opens
 * SearchRecruitListActivity with the term in the "content" extra. Each change to `strings` is
 * followed by message 1 to `handler`, which rebuilds the tag row on the main thread.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.widget.flowlayout.FlowLayout;
import com.yz.widget.flowlayout.TagAdapter;
import com.yz.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class SearchRecruitActivity extends BaseActivity implements View.OnKeyListener, TagFlowLayout.OnTagClickListener, View.OnClickListener {

    private TagFlowLayout idFlowlayout;
    /**
     * Tags on screen, newest at index 0. `onTagClick` indexes this list by tag position, so its
     * order must match the adapter built from it.
     */
    private final ArrayList<String> strings = new ArrayList<>();
    private LayoutInflater mInflater;
    private EditText editSearch;
    private InputMethodManager manager;
    private TextView tv;
    private SharedPreferences search;

    /**
     * Holds the whole stored history plus every comma-free term added this session, not just the
     * ten shown. Older terms stay in the saved string and are only trimmed from view at the next
     * load.
     */
    private StringBuffer sb = new StringBuffer();

    /**
     * Message 1 wraps `strings` in a new TagAdapter each time, so the whole tag row is redrawn.
     * `mInflater` must already be set when this runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                idFlowlayout.setAdapter(new TagAdapter<String>(strings) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // Inflated with the flow layout as parent for layout params, but not
                        // attached (false), so the TagAdapter can hand the view to the flow layout
                        // itself.
                        tv = (TextView) mInflater.inflate(R.layout.item_search_record,
                                idFlowlayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });

            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_recruitment;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_cancel_search).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        editSearch = findViewById(R.id.et_search);
        idFlowlayout = findViewById(R.id.id_flowlayout);
        mInflater = LayoutInflater.from(activity);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        editSearch.setOnKeyListener(this);
        idFlowlayout.setOnTagClickListener(this);
    }

    @Override
    protected void initData() {
        search = SpUtil.getSearchSp();
        String record = search.getString("record", null);
        if (record != null) {
            sb = new StringBuffer(record);
            // split drops the trailing empty piece, so "java,design," gives two terms. Only the
            // last ten stored terms are read, and each goes to index 0, so the last one read
            // shows first: [design, java]. Empty pieces, such as the "" left after clearing, are
            // skipped.
            String[] spRecord = sb.toString().split(",");
            for (int i = 0; i < spRecord.length; i++) {
                if (i >= spRecord.length - 10) {//设置只保留10条历史记录
                    if (!TextUtils.isEmpty(spRecord[i]))
                        strings.add(0, spRecord[i]);
                }
            }
            // A zero delay still queues the rebuild on the main looper, so it runs after the
            // current setup work finishes.
            handler.sendEmptyMessageDelayed(1, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If no record existed and nothing was searched, `sb` is still empty and "" is saved.
        search.edit().putString("record", sb.toString()).apply();
        // Drops any queued rebuild so the handler does not touch views of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    //软键盘回车搜索
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Hides the keyboard only when the input method is active.
            if (manager.isActive())
                manager.hideSoftInputFromWindow(editSearch
                        .getApplicationWindowToken(), 0);
            String searchContent = BaseUtil.getText(editSearch);
            if (!TextUtils.isEmpty(searchContent)) {
                // Duplicates are kept. A term containing a comma is kept only for this session.
                if (!searchContent.contains(",")) sb.append(searchContent).append(",");
                // The term is shown even when it contains a comma, with the newest at the front of
                // the tags.
                strings.add(0, searchContent);
                handler.sendEmptyMessageDelayed(1, 0);

                String[] names = {"content"};
                String[] values = {searchContent};
                startActivity(SearchRecruitListActivity.class, names, values);
            } else {
                ToastUtil.show("请输入搜索内容");
            }

        }
        // Returning false leaves the key event to the EditText's own handling as well.
        return false;
    }

    @Override
    public void onTagClick(View view, int position, FlowLayout parent) {
        editSearch.setText("");
        String searchText = strings.get(position);
        editSearch.setText(searchText);
        // Puts the cursor after the filled-in term.
        editSearch.setSelection(searchText.length());

        String[] names = {"content"};
        String[] values = {searchText};
        startActivity(SearchRecruitListActivity.class, names, values);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_search) {
            finish();
        } else if (id == R.id.iv_delete) {
            // clear the search history
            sb.delete(0, sb.length());
            // Writes the empty history at once rather than waiting for `onDestroy`.
            search.edit().putString("record", "").apply();
            strings.clear();
            handler.sendEmptyMessageDelayed(1, 0);
        }
    }
}
