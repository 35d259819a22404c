/*
 * Fills a list view with integral rules. Callers pass a list to updateIntegralRulesList, which
 * replaces the current list and asks the view to redraw. getView then fills a reused row with each
 * rule's number, question and answer.
 */
package com.brirevan.watch.view.paradise.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRulesBean;
import com.brirevan.watch.view.widget.viewholder.ViewHolder;

import java.util.List;

public class IntegralRulesAdapter extends BaseAdapter {

    private Context   context;
    private List<IntegralRulesBean> rulesInfoList;

    public IntegralRulesAdapter(Context context) {
        this.context = context;
    }

    public void updateIntegralRulesList(List<IntegralRulesBean> list) {
        this.rulesInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until a list is supplied, or after a null one, the adapter reports no rows, so getView
        // is not asked for any.
        return (rulesInfoList != null) ? rulesInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.integral_rules_item_list, position);
        // The title joins order number and question with the Chinese enumeration comma; for
        // example, 3 and "How?" give "3、How?".
        holder.setText(R.id.integral_rules_item_title, rulesInfoList.get(position).getOrderNum() + "、" + rulesInfoList.get(position).getQuestion());
        holder.setText(R.id.integral_rules_item_content, rulesInfoList.get(position).getAnswer());
        return holder.getConvertView();
    }
}
