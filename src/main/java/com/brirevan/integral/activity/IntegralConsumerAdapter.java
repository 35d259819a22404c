/*
 * Shows a list of point-exchange records, one row per record. The owner passes a list to
 * setRecords, and getView fills each recycled row through a ViewHolder with the date, a name, the
 * score change, the rule name and a status whose text and colour depend on the status code.
 * Tapping the status of a failed or in-progress row first shows a fixed dialog built from string
 * resources. It then fetches the reason over the network and, on the main thread, swaps that
 * dialog for one with the returned title and text. The single dialog field is the state shared by
 * these steps.
 */
package com.brirevan.integral.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.integral.bean.WatchIntegralRecord;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.integral.R;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 兑换使用列表的adapter
 */

public class IntegralConsumerAdapter extends BaseAdapter {
    /**
     * Used for inflation, resource lookups, the current watch name and the service instance.
     */
    private Context mContext;
    /**
     * Null until setRecords is called, and getCount reports 0 rows while it is null.
     */
    private List<WatchIntegralRecord> records;
    private static final String TAG = "IntegralConsumerAdapter";
    private LayoutInflater inflater;
    /**
     * The dialog currently shown. replaceDialog dismisses it before opening the next one, so only
     * one reason dialog is tracked at a time.
     */
    private Dialog dialog;
    /**
     * Filled by getWatchName after the first non-empty lookup.
     */
    private String watchName;
    /**
     * Compared with getOperationStatus(). Any other value gets no status text, colour or click
     * handling here.
     */
    private static final int STATUS_SUCCEED = 1;
    private static final int STATUS_ING = 2;
    private static final int STATUS_FAILED = 3;


    public IntegralConsumerAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the list and asks the list view to redraw. Passing null shows an empty list.
     */
    public void setRecords(List<WatchIntegralRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    /**
     * This adapter uses neither the item nor the id, so both methods return fixed values.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is supplied. Its child views are looked
        // up once and kept in the row's tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.
                    inflate(R.layout.integral_record_consumer_item_list, parent, false);
            holder.dateView = (TextView) convertView.
                    findViewById(R.id.integral_record_item_list_date);
            holder.nameView = (TextView) convertView.
                    findViewById(R.id.integral_record_item_list_name);
            holder.scoreView = (TextView) convertView.
                    findViewById(R.id.integral_record_item_list_score);
            holder.detailView = (TextView) convertView.
                    findViewById(R.id.integral_record_item_list_detail);
            holder.statusView = (TextView) convertView.
                    findViewById(R.id.integral_record_item_list_status);
            holder.separatorView = convertView.
                    findViewById(R.id.v_integral_record_consumer_seperator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String data = DateFormatUtil.formatMouthAndDay(records.get(position).getOperationTime());

        holder.dateView.setText(data);
        //设置名称，如果有赠送人，则显示赠送人昵称，没有则显示手表的昵称
        String salutation = records.get(position).getSalutation();
        if(!TextUtils.isEmpty(salutation)) {
            holder.nameView.setText(salutation);
        } else {
            holder.nameView.setText(getWatchName());
        }
        // Concatenation turns the change value into its text form for display.
        String score = records.get(position).getIntegralChange() + "";
        holder.scoreView.setText(score);
        holder.detailView.setText(records.get(position).getRuleName());
        if(records.get(position).getOperationStatus()==STATUS_SUCCEED) {
            holder.statusView.setText(R.string.integral_consumer_succeed);
            holder.statusView.setTextColor(ResUtil.getColor(mContext, R.color.black_333333));
        } else if(records.get(position).getOperationStatus()==STATUS_FAILED) {
            holder.statusView.setText(R.string.integral_consumer_failed);
            holder.statusView.setTextColor(ResUtil.getColor(mContext, R.color.red_ff4444));
        } else if(records.get(position).getOperationStatus()==STATUS_ING) {
            holder.statusView.setText(R.string.integral_consumer_ing);
            holder.statusView.setTextColor(ResUtil.getColor(mContext, R.color.black_333333));
        }
        //设置底部分割线显示与否
        if(position == getCount()-1) {
            holder.separatorView.setVisibility(View.INVISIBLE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }

        bindStatusClick(holder, position);
        return convertView;
    }

    /**
     * Looks the name up only while the cached value is null or empty, so an empty result is
     * fetched again on the next row.
     */
    private String getWatchName() {
        if(TextUtils.isEmpty(watchName)) {
            watchName = AccountInfoApi.getCurrentWatchName(mContext);
        }
        return watchName;
    }


    /**
     * 给状态设置点击事件
     */
    private void bindStatusClick(ViewHolder holder, final int position) {
        // The flag passed to showDialog and the type sent with the operation id match: 2 for
        // failed, 1 for in progress.
        if(records.get(position).getOperationStatus()==STATUS_FAILED) {
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The resource-text dialog appears at once, so the user sees something while
                    // the request runs.
                    showDialog(2);
                    IntegralServiceImpl.getInstance(mContext).getIntegralFailedReasonFromNetAsync(
                            records.get(position).getOperationId().toString(), 2).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new HttpSubscriber<IntegralChargeBean>() {

                                @Override
                                public void onNext(IntegralChargeBean data) {
                                    // Runs on the main thread because of observeOn above, so the
                                    // dialog can be replaced here.
                                    super.onNext(data);
                                    LogUtil.i(TAG, "data=" + data);
                                    showReasonDialog(data.getTitle(), data.getDesc(), 2);
                                }

                                @Override
                                public void onHttpError(HttpBusinessException e, CodeWapper code) {
                                    super.onHttpError(e, code);
                                    LogUtil.e(TAG, "get reason fail code is " + code.code);
                                }
                            });
                }
            });
        } else if(records.get(position).getOperationStatus()==STATUS_ING) {
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(1);

                    IntegralServiceImpl.getInstance(mContext).getIntegralFailedReasonFromNetAsync(
                            records.get(position).getOperationId().toString(), 1).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new HttpSubscriber<IntegralChargeBean>() {

                                @Override
                                public void onNext(IntegralChargeBean data) {
                                    super.onNext(data);
                                    // Type 1 is passed, so showReasonDialog replaces the
                                    // in-progress dialog with the fetched title and text.
                                    showReasonDialog(data.getTitle(), data.getDesc(), 1);
                                }

                                @Override
                                public void onCompleted() {
                                    super.onCompleted();

                                }

                                @Override
                                public void onHttpError(HttpBusinessException e, CodeWapper code) {
                                    super.onHttpError(e, code);
                                    LogUtil.e(TAG, "get reason fail code is " + code.code);
                                }
                            });
                }
            });
        } else if(records.get(position).getOperationStatus() == STATUS_SUCCEED) {
            // Succeeded rows get no new listener here.
            holder.statusView.setClickable(false);
        }
    }

    /**
     * Flag 1 picks the in-progress strings and flag 2 the failed strings. Any other value shows
     * nothing.
     */
    private void showDialog(int flag) {
        if(flag == 1) {
            showResourceDialog(R.string.integral_consumer_ing_title, R.string.integral_exchange_flow_ing_reason);
        }
        if(flag == 2) {
            showResourceDialog(R.string.integral_consumer_flow_failed, R.string.integral_exchange_failed_reason);
        }
    }


    /**
     * Resolves both resource ids to text and stores the new dialog as the current one before
     * showing it.
     */
    private void showResourceDialog(int title, int content) {
        dialog = createReasonDialog(ResUtil.getString(mContext, title),
                ResUtil.getString(mContext, content));
        DialogUtil.showDialog(dialog);
    }

    /**
     * Builds a one-button dialog labelled with the "know" string, and its button only dismisses
     * that dialog.
     */
    private Dialog createReasonDialog(String title,String content) {
        String confirm = ResUtil.getString(mContext, R.string.integral_record_know);
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, content, confirm);
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        return DialogUtil.makeSingleBtnConfirmDialog(mContext, confirmBean, false);
    }


    private void showReasonDialog(String title, String content, int reasoncode) {
        // Callers pass only 1 or 2, so the replacement always runs. A 0 would keep the current
        // dialog.
        if (reasoncode != 0) {
            replaceDialog(title, content);
        }
    }

    private void replaceDialog(String title, String content) {
        // Dismissing first keeps the resource-text dialog from staying behind the new one.
        DialogUtil.dismissDialog(dialog);
        dialog = createReasonDialog(title, content);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Kept in each row's tag so a recycled row reuses these views without calling findViewById
     * again.
     */
    class ViewHolder {
        TextView dateView;
        TextView nameView;
        TextView scoreView;
        TextView detailView;
        TextView statusView;
        View separatorView;
    }
}
