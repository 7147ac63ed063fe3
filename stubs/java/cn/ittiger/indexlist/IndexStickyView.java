/*
 * Stand-in for the IndexStickyView library (cn.ittiger.indexlist), which no registry here serves (the
 * project used a modified fork). A RecyclerView list of the adapter's entities, sorted by the pinyin
 * of their index field and grouped by its first letter ("#" for the rest, last): one index row per
 * group, then its content rows. The index row of the group at the top stays pinned over the list.
 * Taps and long presses on content rows go to the adapter's listeners.
 */
package cn.ittiger.indexlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ittiger.indexlist.adapter.IndexHeaderFooterAdapter;
import cn.ittiger.indexlist.adapter.IndexStickyViewAdapter;
import cn.ittiger.indexlist.entity.BaseEntity;

public class IndexStickyView extends FrameLayout {

    static final int TYPE_INDEX = 1;
    static final int TYPE_CONTENT = 2;
    static final int TYPE_HEADER = 100;
    static final String OTHER_INDEX = "#";

    private final RecyclerView mRecyclerView;
    private final FrameLayout mStickyContainer;
    private final List<IndexHeaderFooterAdapter<?>> mHeaders = new ArrayList<>();
    private RowAdapter<?> mRowAdapter;
    private RecyclerView.ViewHolder mStickyHolder;
    private String mStickyIndex;

    public IndexStickyView(Context context) {
        this(context, null);
    }

    public IndexStickyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexStickyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStickyContainer = new FrameLayout(context);
        mStickyContainer.setVisibility(GONE);
        addView(mStickyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateSticky();
            }
        });
    }

    /**
     * Shows the adapter's entities as they are now; headers added before are dropped.
     */
    public <T extends BaseEntity> void setAdapter(IndexStickyViewAdapter<T> adapter) {
        mHeaders.clear();
        mStickyContainer.removeAllViews();
        mStickyContainer.setVisibility(GONE);
        mStickyHolder = null;
        mStickyIndex = null;
        mRowAdapter = new RowAdapter<>(adapter);
        mRecyclerView.setAdapter(mRowAdapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    void addHeaderAdapter(IndexHeaderFooterAdapter<?> header) {
        mHeaders.add(header);
        if (mRowAdapter != null) {
            mRowAdapter.build();
            mRowAdapter.notifyDataSetChanged();
        }
    }

    private void updateSticky() {
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int first = lm == null ? RecyclerView.NO_POSITION : lm.findFirstVisibleItemPosition();
        if (mRowAdapter == null || first == RecyclerView.NO_POSITION) {
            mStickyContainer.setVisibility(GONE);
            return;
        }
        Row row = mRowAdapter.rows.get(first);
        View firstView = lm.findViewByPosition(first);
        if (row.index == null || (row.type == TYPE_INDEX && firstView != null && firstView.getTop() >= 0)) {
            mStickyContainer.setVisibility(GONE);
            return;
        }
        if (mStickyHolder == null) {
            mStickyHolder = mRowAdapter.adapter.onCreateIndexViewHolder(mStickyContainer);
            mStickyContainer.addView(mStickyHolder.itemView);
        }
        if (!row.index.equals(mStickyIndex)) {
            mStickyIndex = row.index;
            mRowAdapter.adapter.onBindIndexViewHolder(mStickyHolder, first, row.index);
        }
        mStickyContainer.setVisibility(VISIBLE);
    }

    /** The pinyin of a text (other characters as they are), lower case: the sort key. */
    static String pinyinKey(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = c < 0x80 ? null : PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings != null && readings.length > 0) {
                sb.append(readings[0].replaceAll("[0-9]", ""));
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString().trim();
    }

    static String indexOf(String key) {
        char c = key.isEmpty() ? ' ' : Character.toUpperCase(key.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : OTHER_INDEX;
    }

    static final class Row {
        final int type;
        final String index;
        final Object entity;
        final int dataPosition;

        Row(int type, String index, Object entity, int dataPosition) {
            this.type = type;
            this.index = index;
            this.entity = entity;
            this.dataPosition = dataPosition;
        }
    }

    private final class RowAdapter<T extends BaseEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final IndexStickyViewAdapter<T> adapter;
        final List<Row> rows = new ArrayList<>();

        RowAdapter(IndexStickyViewAdapter<T> adapter) {
            this.adapter = adapter;
            build();
        }

        void build() {
            rows.clear();
            for (int i = 0; i < mHeaders.size(); i++) {
                rows.add(new Row(TYPE_HEADER + i, null, null, 0));
            }
            List<T> data = adapter.getData();
            int n = data == null ? 0 : data.size();
            List<Object[]> sorted = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                T entity = data.get(i);
                String key = pinyinKey(entity.getIndexField());
                sorted.add(new Object[]{indexOf(key), key, i});
            }
            Collections.sort(sorted, (a, b) -> {
                String ia = (String) a[0], ib = (String) b[0];
                if (!ia.equals(ib)) {
                    if (OTHER_INDEX.equals(ia)) return 1;
                    if (OTHER_INDEX.equals(ib)) return -1;
                    return ia.compareTo(ib);
                }
                return ((String) a[1]).compareTo((String) b[1]);
            });
            String group = null;
            for (Object[] item : sorted) {
                String index = (String) item[0];
                int position = (Integer) item[2];
                if (!index.equals(group)) {
                    group = index;
                    rows.add(new Row(TYPE_INDEX, index, null, -1));
                }
                rows.add(new Row(TYPE_CONTENT, index, data.get(position), position));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_INDEX) return adapter.onCreateIndexViewHolder(parent);
            if (viewType == TYPE_CONTENT) return adapter.onCreateContentViewHolder(parent);
            RecyclerView.ViewHolder holder = mHeaders.get(viewType - TYPE_HEADER).onCreateViewHolder(parent);
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.type == TYPE_INDEX) {
                adapter.onBindIndexViewHolder(holder, position, row.index);
            } else if (row.type == TYPE_CONTENT) {
                T entity = (T) row.entity;
                adapter.onBindContentViewHolder(holder, row.dataPosition, entity);
                holder.itemView.setOnClickListener(v -> {
                    if (adapter.getOnItemClickListener() != null) {
                        adapter.getOnItemClickListener().onItemClick(v, row.dataPosition, entity);
                    }
                });
                holder.itemView.setOnLongClickListener(v -> {
                    if (adapter.getOnItemLongClickListener() == null) return false;
                    adapter.getOnItemLongClickListener().onItemLongClick(v, row.dataPosition, entity);
                    return true;
                });
            } else {
                mHeaders.get(row.type - TYPE_HEADER).onBindViewHolder(holder, 0, null);
            }
        }
    }
}
