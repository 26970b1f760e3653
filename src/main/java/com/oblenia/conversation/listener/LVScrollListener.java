/*
 * Turns list scroll events into up or down signals. While the first visible item stays the same,
 * it compares the top child's pixel offset with the previous one and signals only for moves over
 * 16 pixels. When the first visible item changes, it signals at once by the direction of the index
 * change. Scroll state changes are ignored.
 */
package com.oblenia.conversation.listener;

import android.view.View;
import android.widget.AbsListView;

public class LVScrollListener implements AbsListView.OnScrollListener {

    private OnScrollListener listener;
    /**
     * The top child's getTop value from the previous call, used as the baseline for pixel deltas.
     */
    private int mLastScrollY;
    private int mPreviousFirstVisibleItem;

    public LVScrollListener(OnScrollListener listener){
        this.listener = listener;
    }

    public interface OnScrollListener{
        void onScrollUp();
        void onScrollDown();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list signals nothing and leaves the stored state untouched.
        if (totalItemCount == 0)
            return;

        if(firstVisibleItem == mPreviousFirstVisibleItem) {
            int currentScrollY = getTopItemScrollY(view);
            // Example: baseline 100 and current 90 gives a delta of 10, so no signal; current 80
            // gives 20, and since 100 > 80 onScrollUp fires.
            boolean isSignificantDelta = Math.abs(mLastScrollY - currentScrollY) > 16;
            if (isSignificantDelta) {
                if (mLastScrollY > currentScrollY)
                    listener.onScrollUp();
                else
                    listener.onScrollDown();
            }
            // The baseline is updated even when the delta was too small, so slow drags of a few
            // pixels per call never add up to a signal.
            mLastScrollY = currentScrollY;
        }else {
            // A larger first index gives onScrollUp, the same direction as a shrinking top offset
            // in the pixel rule.
            if (firstVisibleItem > mPreviousFirstVisibleItem)
                listener.onScrollUp();
            else
                listener.onScrollDown();

            // The baseline restarts from the new top child, since offsets of different items
            // cannot be compared.
            mLastScrollY = getTopItemScrollY(view);
            mPreviousFirstVisibleItem = firstVisibleItem;
        }
    }

    private int getTopItemScrollY(AbsListView view) {
        // A missing view or a list with no children yields 0.
        if (view == null || view.getChildAt(0) == null)
            return 0;

        View topChild = view.getChildAt(0);
        return topChild.getTop();
    }
}
