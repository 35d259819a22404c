/*
 * Holds the single TextView with id text, used by both list and spinner adapters.
 */
package com.brirevan.settings.debug.bigdata;

import android.view.View;
import android.widget.TextView;

import com.brirevan.settings.R;

class OnlyTextViewHolder implements BaseViewHolder {
    TextView textView;

    OnlyTextViewHolder (View view) {
        textView = (TextView) view.findViewById(R.id.text);
    }
}
