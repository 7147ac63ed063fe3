/*
 * Stand-in for the IndexStickyView library's fork (cn.ittiger.indexlist): a thin grey line between
 * two content rows of the same group.
 */
package cn.ittiger.indexlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class IndexStickyViewDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mInset;

    public IndexStickyViewDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeight = Math.max(1, Math.round(density * 0.5f));
        mInset = Math.round(density * 15);
        mPaint.setColor(0xFFEEEEEE);
    }

    private boolean dividedBelow(View child, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        return adapter != null && position != RecyclerView.NO_POSITION && position + 1 < adapter.getItemCount()
                && adapter.getItemViewType(position) == IndexStickyView.TYPE_CONTENT
                && adapter.getItemViewType(position + 1) == IndexStickyView.TYPE_CONTENT;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, dividedBelow(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (dividedBelow(child, parent)) {
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + mInset, top, parent.getWidth() - parent.getPaddingRight(),
                        top + mHeight, mPaint);
            }
        }
    }
}
