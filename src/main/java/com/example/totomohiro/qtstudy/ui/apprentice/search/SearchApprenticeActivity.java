/*
 * A search entry screen. It shows up to ten past keywords as tappable tags and lets the user type
 * a keyword or pick one. A search opens the result list with the keyword as the "taskTitle" extra
 * and then closes this screen. History is kept as one comma-joined StringBuffer: it is loaded from
 * SharedPreferences in initData and written back under "record" in onDestroy. The tag list is
 * redrawn by posting message 1 to a main-looper handler, which rebuilds the TagFlowLayout adapter
 * from the current strings list. A type selector popup keeps exactly one listScreen entry selected
 * and copies its value into typeText.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.apprentice.SearchApprenticeAdapter;
import com.example.totomohiro.qtstudy.ui.apprentice.search.list.SearchApprenticeListActivity;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.DictBean;
import com.yz.widget.flowlayout.FlowLayout;
import com.yz.widget.flowlayout.TagAdapter;
import com.yz.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SearchApprenticeActivity extends BaseActivity implements View.OnKeyListener,
        TagFlowLayout.OnTagClickListener, View.OnClickListener {
    private LayoutInflater mInflater;
    /**
     * Keywords shown as tags, newest first; a tag's position indexes this list in onTagClick.
     */
    private List<String> strings;
    private TextView tv;
    private TagFlowLayout idFlowlayout;
    private SharedPreferences search;
    private EditText editSearch;
    /**
     * Raw history in which each entry is followed by a comma, e.g. "a,b,"; it is replaced in
     * initData whenever a stored value exists.
     */
    private StringBuffer sb = new StringBuffer();
    private InputMethodManager manager;
    private TextView typeText;
    private ImageView arrowImg;
    // 筛选数据列表
    private final List<DictBean> listScreen = new ArrayList<>();
    /**
     * Message 1 rebuilds the adapter from the current strings on the main looper, so list changes
     * show up only after a message is posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                idFlowlayout.setAdapter(new TagAdapter<String>(strings) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // tv is overwritten for every tag; only the view returned to the adapter
                        // is used.
                        tv = (TextView) mInflater.inflate(R.layout.item_search_record, idFlowlayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.tv_cancel_search).setOnClickListener(this);
        findViewById(R.id.searchBtn).setOnClickListener(this);
        typeText = findViewById(R.id.typeText);
        typeText.setOnClickListener(this);
        arrowImg = findViewById(R.id.arrowImg);
        editSearch = findViewById(R.id.et_search);
        idFlowlayout = findViewById(R.id.id_flowlayout);
        mInflater = LayoutInflater.from(activity);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        strings = new ArrayList<>();
        // 默认选中发布任务
        DictBean selectBean = new DictBean();
        selectBean.setSelect(true);
        selectBean.setValue("发布任务");
        listScreen.add(selectBean);
        selectBean = new DictBean();
        selectBean.setSelect(false);
        selectBean.setValue("接单赚钱");
        listScreen.add(selectBean);
        editSearch.setOnKeyListener(this);
        idFlowlayout.setOnTagClickListener(this);
    }

    @Override
    protected void initData() {
        // search must be set here, because onDestroy writes through it.
        search = SpUtil.getSearchSp();
        // 获取本地搜索历史关键字
        String searchValue = search.getString("record", null);
        if (searchValue != null) {
            sb = new StringBuffer(searchValue);
            // split drops trailing empty strings, and isEmpty skips empty ones in the middle.
            String[] name = sb.toString().split(",");
            strings = new ArrayList<>();
            // 最多显示10条记录
            for (int i = 0; i < name.length; i++) {
                // Only the last ten stored entries are read. Inserting each at index 0 shows them
                // in reverse stored order.
                if (i >= name.length - 10) {
                    if (!TextUtils.isEmpty(name[i])) {
                        strings.add(0, name[i]);
                    }
                }
            }
            // A zero delay still queues the message, so the adapter is built after initData
            // returns.
            handler.sendEmptyMessageDelayed(1, 0);
        }
    }

    /**
     * 显示弹窗
     */
    private void apprenticeSelect() {
        // 加载布局
        View view = View.inflate(activity, R.layout.popup_apprentice_select, null);
        // Example: on a 1920 px tall screen where 60 dp converts to 180 px, the popup is 1740 px
        // tall.
        int height = getResources().getDisplayMetrics().heightPixels - AutoSizeUtils.dp2px(activity, 60);
        // 实例化弹窗
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // 弹窗获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // 显示弹窗
        popupWindow.showAsDropDown(editSearch);
        // The arrow stays flipped while the popup is open; the dismiss listener below turns it
        // back.
        arrowImg.setRotation(180);
        GridView gridView = view.findViewById(R.id.gridApprentice);
        gridView.setAdapter(new SearchApprenticeAdapter(activity, listScreen));
        // 弹窗消失箭头方向改变
        popupWindow.setOnDismissListener(() -> arrowImg.setRotation(0));
        // 列表item点击
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            // 关闭弹窗
            popupWindow.dismiss();
            // All other entries are cleared before the tapped one is set, so exactly one stays
            // selected. The next popup builds its adapter from this same list, so it shows the new
            // choice.
            for (int i = 0; i < listScreen.size(); i++) {
                if (i != position) {
                    listScreen.get(i).setSelect(false);
                }
            }
            listScreen.get(position).setSelect(true);
            typeText.setText(listScreen.get(position).getValue());
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also saves a keyword appended in onKey just before finish(). There is no duplicate
        // check, so a repeated keyword is stored again.
        search.edit().putString("record", sb.toString()).apply();
        // Drops a pending message 1 so the adapter is not rebuilt after the views are gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 键盘搜索
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 点击键盘搜索按钮
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 隐藏软键盘
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(editSearch.getApplicationWindowToken(), 0);
            }
            // The keyword is read before checking for emptiness; an empty box only shows the toast
            // below.
            String trim = BaseUtil.getText(editSearch);
            if (!TextUtils.isEmpty(trim)) {
                // Appended before finish() so that onDestroy saves this keyword; one containing a
                // comma is not saved, as it would come back split.
                if (!trim.contains(",")) sb.append(trim).append(",");
                // 加入到历史搜索集合
                strings.add(0, trim);
                // 通知刷新列表
                handler.sendEmptyMessageDelayed(1, 0);
                // 跳转搜索结果页
                Intent intent = new Intent(activity, SearchApprenticeListActivity.class);
                intent.putExtra("taskTitle", trim);
                startActivity(intent);
                // 关闭本页
                finish();
            } else {
                ToastUtil.show("请输入搜索内容");
            }
        }
        // Returning false leaves the key event to the EditText as well.
        return false;
    }

    /**
     * 点击历史记录
     */
    @Override
    public void onTagClick(View view, int position, FlowLayout parent) {
        // Tapping a tag only fills the box and moves the cursor to the end; the user must still
        // start the search.
        editSearch.setText("");
        String s = strings.get(position);
        editSearch.setText(s);
        // 光标移到末尾
        editSearch.setSelection(s.length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_search) {
            // 关闭本页
            finish();
        } else if (id == R.id.searchBtn) {
            // 点击了搜索
            String trim = BaseUtil.getText(editSearch);
            // This path starts the search without appending to sb, so keywords searched with the
            // button are not added to the saved history.
            if (!TextUtils.isEmpty(trim)) {
                // 跳转搜索结果页
                Intent intent = new Intent(activity, SearchApprenticeListActivity.class);
                intent.putExtra("taskTitle", trim);
                startActivity(intent);
                // 关闭本页
                finish();
            } else {
                ToastUtil.show(getString(R.string.searchNull));
            }
        } else if (id == R.id.typeText) {
            // 显示弹窗
            apprenticeSelect();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_apprentice;
    }
}
