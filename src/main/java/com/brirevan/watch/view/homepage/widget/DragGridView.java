package com.brirevan.watch.view.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brirevan.watch.view.homepage.adapter.DragGridBaseAdapter;
import com.brirevan.watch.view.homepage.adapter.DragGridViewAdapter;

/**
 * 可拖拽排序的功能格子：长按一项后拖动，经过的位置由 DragGridBaseAdapter 交换，松手结束；
 * deleteItem 移除一项。
 */
public class DragGridView extends GridView {

    private int dragPosition = AdapterView.INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(getAdapter() instanceof DragGridBaseAdapter)) {
                    return false;
                }
                dragPosition = position;
                ((DragGridBaseAdapter) getAdapter()).setHiddenPosition(position);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != AdapterView.INVALID_POSITION && position != dragPosition) {
                    adapter.moveItem(dragPosition, position);
                    dragPosition = position;
                    adapter.setHiddenPosition(position);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = AdapterView.INVALID_POSITION;
                adapter.setHiddenPosition(AdapterView.INVALID_POSITION);
                return true;
            default:
                return true;
        }
    }

    /**
     * 移除指定位置的功能
     */
    public void deleteItem(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof DragGridViewAdapter) {
            DragGridViewAdapter gridAdapter = (DragGridViewAdapter) adapter;
            if (position >= 0 && position < gridAdapter.getCount()) {
                gridAdapter.getData().remove(position);
                gridAdapter.notifyDataSetChanged();
            }
        }
    }
}
