/*
 * Search screen that sends a keyword to the presenter with page 1 and type "all". The keyword
 * comes from the Enter key or from a tapped history tag. onSearchSuccess passes each result type
 * to one of four SearchFragment pages and adds a tab only for types whose content is not empty.
 * History is kept in sb as comma-terminated entries, loaded from and saved to the "record"
 * preference. recordList holds the entries shown, newest first, and the handler redraws the tag
 * list on message 1. An empty text field or a search with no results hides the tabs and pager and
 * shows the history again.
 */
package com.example.totomohiro.qtstudy.ui.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.MyViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.yz.base.BaseFragment;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SoftKeyBoardListener;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.search.SearchInfo;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.bean.topnew.TopNewsBean;
import com.yz.widget.flowlayout.FlowLayout;
import com.yz.widget.flowlayout.TagAdapter;
import com.yz.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseMVPActivity<SearchContract.View, SearchPresenter> implements View.OnClickListener, TextView.OnKeyListener, TagFlowLayout.OnTagClickListener, SearchContract.View {

    private EditText mEtSearch;
    private TextView mTvHistorySearch, tv;
    private ImageView mIvDelete;
    private TagFlowLayout mTagFlowLayout;
    /**
     * Tags shown in the flow layout, newest first; a tag's position is its index here, which
     * onTagClick relies on.
     */
    private final List<String> recordList = new ArrayList<>();
    private LayoutInflater mInflater;
    private ProgressLoadingDialog dialog;

    private TabLayout mTabLayoutSearch;
    private ViewPager2 mViewPagerSearch;
    /**
     * Titles of result types that had content in the last search, rebuilt on every success.
     */
    private final List<String> tabTitleList = new ArrayList<>();
    /**
     * The order of adds in initView fixes the page indices: share 0, curriculum 1, topNews 2,
     * innovativeThink 3, as used by showFragment.
     */
    private final List<BaseFragment> listFragment = new ArrayList<>();

    /**
     * Full stored history with every entry followed by a comma, e.g. "java,android,", written back
     * to the preference in onDestroy.
     */
    private final StringBuffer sb = new StringBuffer();

    private final SearchFragment searchShareFragment = new SearchFragment();
    private final SearchFragment searchCurriculumFragment = new SearchFragment();
    private final SearchFragment searchTopNewsFragment = new SearchFragment();
    private final SearchFragment searchInnovativeThinkFragment = new SearchFragment();

    private final SharedPreferences search = SpUtil.getSearchSp();

    /**
     * The bundles are kept as fields so that onSearchSuccess can add "keyword" to the same bundle
     * that already carries "searchType".
     */
    private final Bundle shareBundle = new Bundle();
    private final Bundle curriculumBundle = new Bundle();
    private final Bundle topNewsBundle = new Bundle();
    private final Bundle innovativeThinkBundle = new Bundle();

    @Override
    protected void getBundle(Intent bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        dialog = new ProgressLoadingDialog(activity);
        mInflater = LayoutInflater.from(activity);
        mEtSearch = findViewById(R.id.et_search);
        TextView mTvCancelSearch = findViewById(R.id.tv_cancel_search);
        mTvHistorySearch = findViewById(R.id.tv_history_search);
        mIvDelete = findViewById(R.id.iv_delete);
        mTagFlowLayout = findViewById(R.id.tag_flow_layout);

        mTabLayoutSearch = findViewById(R.id.tab_layout_search);
        mViewPagerSearch = findViewById(R.id.view_pager_search);

        mTvCancelSearch.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mEtSearch.setOnKeyListener(this);
        mEtSearch.addTextChangedListener(mTextWatcher);
        mTagFlowLayout.setOnTagClickListener(this);
        // Swiping is off, so pages change only through tab selection in showFragment.
        mViewPagerSearch.setUserInputEnabled(false);

        shareBundle.putString("searchType", "share");
        searchShareFragment.setBundle(shareBundle);
        listFragment.add(searchShareFragment);

        curriculumBundle.putString("searchType", "curriculum");
        searchCurriculumFragment.setBundle(curriculumBundle);
        listFragment.add(searchCurriculumFragment);

        topNewsBundle.putString("searchType", "topNews");
        searchTopNewsFragment.setBundle(topNewsBundle);
        listFragment.add(searchTopNewsFragment);

        innovativeThinkBundle.putString("searchType", "innovativeThink");
        searchInnovativeThinkFragment.setBundle(innovativeThinkBundle);
        listFragment.add(searchInnovativeThinkFragment);

        // The adapter gets the fragments in the order they were added above, which must stay in
        // step with the indices in showFragment.
        mViewPagerSearch.setAdapter(new MyViewPagerAdapter(listFragment, activity));
        mTabLayoutSearch.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    @Override
    protected void initData() {
        // A null value means nothing was ever saved, so there is no history to show or extend.
        String record = search.getString("record", null);
        if (record == null) return;
        sb.append(record);
        String[] split = sb.toString().split(",");
        // Only the last ten stored entries are shown. Inserting each at index 0 reverses them, so
        // [a, b, c] becomes [c, b, a]. Older entries stay in sb and are saved again in
        // onDestroy.
        for (int i = 0; i < split.length; i++) {
            if (i >= split.length - 10 && !TextUtils.isEmpty(split[i]))
                recordList.add(0, split[i]);
        }
        // Tags are redrawn through the handler's message 1, the same path used after every change
        // to recordList.
        handler.sendEmptyMessageDelayed(1, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_search) {
            finish();
        } else if (id == R.id.iv_delete) {
            // Clears the in-memory string, the saved preference and the shown list together, so
            // onDestroy saves an empty history.
            sb.delete(0, sb.length());
            search.edit().putString("record", "").apply();
            recordList.clear();
            handler.sendEmptyMessageDelayed(1, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEtSearch.removeTextChangedListener(mTextWatcher);
        mTabLayoutSearch.removeOnTabSelectedListener(mOnTabSelectedListener);
        // History is written only here, so keywords added during the visit reach the preference
        // when the activity is destroyed.
        search.edit().putString("record", sb.toString()).apply();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The last searched keyword; onSearchSuccess copies it into the bundles of the types that
     * returned content.
     */
    private String keyword = "";

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so one press of Enter starts a single search rather than
        // one for down and one for up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            SoftKeyBoardListener.hideSoftKeyboard(mEtSearch);
            keyword = BaseUtil.getText(mEtSearch);
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.show("请输入搜索内容");
                // Returning false leaves the key event unconsumed in both the empty and the normal
                // case.
                return false;
            }
            mEtSearch.setSelection(keyword.length());
            // Wrapping both sides in commas matches whole entries only: with sb "ab,c,", the
            // keyword "c" is found but "b" is not. recordList is checked too, because keywords
            // containing a comma are never in sb.
            boolean flag = ("," + sb).contains("," + keyword + ",");
            for (String s : recordList) {
                if (s.equals(keyword)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                recordList.add(0, keyword);
                // Every entry ends with a comma, so a keyword that contains a comma is kept only
                // for this session.
                if (!keyword.contains(",")) sb.append(keyword).append(",");
            }
            handler.sendEmptyMessageDelayed(1, 0);

            // With no presenter the history is still updated, but no search or dialog runs.
            if (mPresenter != null) {
                dialog.show();
                mPresenter.search(1, keyword, "all");
            }
        }
        return false;
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a fully emptied field resets the screen to the history view; partial edits
            // leave the results shown.
            if (s != null && s.length() == 0) {
                tabTitleList.clear();
                mTabLayoutSearch.removeAllTabs();
                mTabLayoutSearch.setVisibility(View.GONE);
                mViewPagerSearch.setVisibility(View.GONE);
                mTvHistorySearch.setVisibility(View.VISIBLE);
                mIvDelete.setVisibility(View.VISIBLE);
                mTagFlowLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onTagClick(View view, int position, FlowLayout parent) {
        SoftKeyBoardListener.hideSoftKeyboard(mEtSearch);
        // position indexes recordList directly, because the tag adapter was built from that list.
        keyword = recordList.get(position);
        mEtSearch.setText(keyword);
        mEtSearch.setSelection(keyword.length());
        if (mPresenter != null) {
            dialog.show();
            mPresenter.search(1, keyword, "all");
        }
    }

    /**
     * Bound to the main looper, so tag redraws run on the UI thread; onDestroy removes pending
     * messages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A new adapter is set each time, so the whole tag list is rebuilt from recordList
                // rather than updated in place.
                mTagFlowLayout.setAdapter(new TagAdapter<String>(recordList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String data) {
                        // tv is overwritten by each inflated tag and holds only the most recently
                        // created view.
                        tv = (TextView) mInflater.inflate(R.layout.item_search_record, mTagFlowLayout, false);
                        tv.setText(data);
                        return tv;
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onSearchError(String msg) {
        dialog.dismiss();
        // A null or empty message falls back to a default text; onSearchSuccess uses this path
        // with null when nothing was found.
        ToastUtil.show(TextUtils.isEmpty(msg) ? "没有搜索到对应内容" : msg);
        tabTitleList.clear();
        mTabLayoutSearch.removeAllTabs();
        mTabLayoutSearch.setVisibility(View.GONE);
        mViewPagerSearch.setVisibility(View.GONE);
        mTvHistorySearch.setVisibility(View.VISIBLE);
        mIvDelete.setVisibility(View.VISIBLE);
        mTagFlowLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchSuccess(List<SearchInfo> searchInfoList) {
        dialog.dismiss();
        boolean flag = false;
        // Titles from an earlier search are dropped before the new results are read.
        tabTitleList.clear();
        for (SearchInfo info : searchInfoList) {
            String type = info.getType();
            // Entries with a null type are skipped, and types not listed below fall through the
            // switch unhandled.
            if (type == null) continue;
            switch (type) {
                case "share": {
                    PageInfo<ShareBean> shareBeanBaseData = info.getData();
                    // The fragment receives the data before the emptiness check, even when it is
                    // null or has no content.
                    this.onSearchShareSuccess(shareBeanBaseData);
                    if (shareBeanBaseData != null) {
                        List<ShareBean> content = shareBeanBaseData.getContent();
                        if (content != null && !content.isEmpty()) {
                            flag = true;
                            tabTitleList.add("交流分享");
                            // The keyword is put into the bundle and set on the fragment again, so
                            // the page knows what was searched.
                            shareBundle.putString("keyword", keyword);
                            searchShareFragment.setBundle(shareBundle);
                        }
                    }
                    break;
                }
                case "curriculum": {
                    PageInfo<CurriculumBean> curriculumListBaseData = info.getData();
                    this.onSearchCurriculumSuccess(curriculumListBaseData);
                    if (curriculumListBaseData != null) {
                        List<CurriculumBean> content = curriculumListBaseData.getContent();
                        if (content != null && !content.isEmpty()) {
                            flag = true;
                            tabTitleList.add("专业课程");
                            curriculumBundle.putString("keyword", keyword);
                            searchCurriculumFragment.setBundle(curriculumBundle);
                        }
                    }
                    break;
                }
                case "topNews": {
                    PageInfo<TopNewsBean> topNewsBeanBaseData = info.getData();
                    this.onSearchTopNewsSuccess(topNewsBeanBaseData);
                    if (topNewsBeanBaseData != null) {
                        List<TopNewsBean> content = topNewsBeanBaseData.getContent();
                        if (content != null && !content.isEmpty()) {
                            flag = true;
                            tabTitleList.add("学业头条");
                            topNewsBundle.putString("keyword", keyword);
                            searchTopNewsFragment.setBundle(topNewsBundle);
                        }
                    }
                    break;
                }
                case "innovativeThink": {
                    PageInfo<InnovativeThinkBean> innovativeThinkBeanBaseData = info.getData();
                    this.onSearchInnovativeThinkSuccess(innovativeThinkBeanBaseData);
                    if (innovativeThinkBeanBaseData != null) {
                        List<InnovativeThinkBean> content = innovativeThinkBeanBaseData.getContent();
                        if (content != null && !content.isEmpty()) {
                            flag = true;
                            tabTitleList.add("创新思维");
                            innovativeThinkBundle.putString("keyword", keyword);
                            searchInnovativeThinkFragment.setBundle(innovativeThinkBundle);
                        }
                    }
                    break;
                }
            }
        }
        // flag stays false when no type had non-empty content, including an empty result list, and
        // the error path then shows the default message.
        if (!flag) {
            this.onSearchError(null);
        } else {
            // Old tabs are removed before the new ones are added. The first added tab becomes
            // selected, and the listener then moves the pager to its page.
            mTabLayoutSearch.removeAllTabs();
            for (String tabTitle : tabTitleList) {
                mTabLayoutSearch.addTab(mTabLayoutSearch.newTab().setText(tabTitle));
            }
            mTvHistorySearch.setVisibility(View.GONE);
            mIvDelete.setVisibility(View.GONE);
            mTagFlowLayout.setVisibility(View.GONE);
            mTabLayoutSearch.setVisibility(View.VISIBLE);
            mViewPagerSearch.setVisibility(View.VISIBLE);
        }
    }

    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            showFragment(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Maps a tab title to its fixed page index. A null tab, a null text or an unknown title leaves
     * the page unchanged; pages switch without animation.
     */
    private void showFragment(TabLayout.Tab tab) {
        if (tab == null) return;
        CharSequence text = tab.getText();
        if (text == null) return;
        String tabTitle = text.toString();
        switch (tabTitle) {
            //分享
            case "交流分享":
                mViewPagerSearch.setCurrentItem(0, false);
                break;
            //课程
            case "专业课程":
                mViewPagerSearch.setCurrentItem(1, false);
                break;
            //头条
            case "学业头条":
                mViewPagerSearch.setCurrentItem(2, false);
                break;
            //创新思维
            case "创新思维":
                mViewPagerSearch.setCurrentItem(3, false);
                break;
        }
    }

    /**
     * Each typed callback passes the page data straight to its own fragment; onSearchSuccess calls
     * these for every matching type.
     */
    @Override
    public void onSearchShareSuccess(PageInfo<ShareBean> shareListBaseData) {
        searchShareFragment.onSearchShareSuccess(shareListBaseData);
    }

    @Override
    public void onSearchCurriculumSuccess(PageInfo<CurriculumBean> curriculumListBaseData) {
        searchCurriculumFragment.onSearchCurriculumSuccess(curriculumListBaseData);
    }

    @Override
    public void onSearchTopNewsSuccess(PageInfo<TopNewsBean> topNewsBeanBaseData) {
        searchTopNewsFragment.onSearchTopNewsSuccess(topNewsBeanBaseData);
    }

    @Override
    public void onSearchInnovativeThinkSuccess(PageInfo<InnovativeThinkBean> innovativeThinkBeanBaseData) {
        searchInnovativeThinkFragment.onSearchInnovativeThinkSuccess(innovativeThinkBeanBaseData);
    }
}
