/*
 * Shows an AlertDialog with an optional title, an optional message and a list of strings. Tapping
 * a row closes the dialog and passes the row's position and text to the listener. setItems must
 * run before the dialog is shown, because the adapter is only attached there and row clicks read
 * the items field. Each setItems call builds a fresh SelectListAdapter over the list it stores.
 * The bottom button only closes the dialog.
 */
package com.brirevan.watch.view.dialogbox;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 滚动选择对话框
 *
 * <p/>
 */
public class SingleSelectListDialog extends XtcDialog {

    LinearLayout titleLayout;

    LinearLayout contentLayout;

    TextView titleView;

    TextView contentView;

    ListView listView;

    Button button;


    private SelectListAdapter adapter;

    private List<String> items;

    /**
     * Copies the array into a new list in the same order. A null array throws NullPointerException
     * in the loop.
     */
    private List<String> toList(String[] array) {
        List<String> list = new ArrayList<>();
        for (String item : array) {
            list.add(item);
        }
        return list;
    }

    public interface OnDialogSelectListener {

        void onItemSelected(int position, String value);
    }

    OnDialogSelectListener listener;

    public SingleSelectListDialog (Context context) {
        this.context = context;
        initViews();
    }

    public SingleSelectListDialog (Context context, OnDialogSelectListener clickListener) {
        this.context = context;
        this.listener = clickListener;
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.dialog_single_list_select, null);
        dialog = new AlertDialog.Builder(context).setView(view).create();

        titleLayout = (LinearLayout) view.findViewById(R.id.single_select_title_layout);
        contentLayout = (LinearLayout) view.findViewById(R.id.single_select_content_layout);
        titleView = (TextView) view.findViewById(R.id.single_select_title_tv);
        contentView = (TextView) view.findViewById(R.id.single_select_content_tv);
        listView = (ListView) view.findViewById(R.id.dialog_single_select_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	dialog.dismiss();
            	if (listener != null) {
            		// The value comes from this.items, the same list the adapter shows, so tapping
            		// position 2 of [a, b, c] reports c.
            		listener.onItemSelected(position, items.get(position));
            	} else {
            		LogUtil.i("listener is null");
            	}
            }
        });

        button = (Button) view.findViewById(R.id.single_select_btn);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing through this button does not notify the listener.
                dialog.dismiss();
            }
        });
    }

	public void setTitle(int resId) {
        titleView.setText(resId);
        // Setting a title also makes its layout visible, and setContent does the same for the
        // message layout.
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void setClickListener(OnDialogSelectListener clickListener) {
        this.listener = clickListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void setItems(List<String> items) {
        // The list is kept by reference and shared with the adapter, so the caller's later changes
        // reach both.
        this.items = items;
        adapter = new SelectListAdapter(context, this.items);
        listView.setAdapter(adapter);
    }

    public void setItems(String[] items) {
        this.items = toList(items);
        adapter = new SelectListAdapter(context, this.items);
        listView.setAdapter(adapter);
    }

    public void setContent(int resId) {
        contentView.setText(resId);
        contentLayout.setVisibility(View.VISIBLE);
    }
}
