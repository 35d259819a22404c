/*
 * Backs a list of the watch's integral-exchange records, with one row per WatchIntegralRecord.
 * Each row shows a month-and-day date, a salutation, the point change, the rule name and a colored
 * status. Rows in the exchanging or failed state get a click handler. It first shows a fixed
 * explanatory dialog, then asks IntegralServiceImpl for that record's reason, and when the reason
 * arrives it swaps in a dialog built from the server's title and description. All rows share one
 * dialog field. Call updateRecordList to supply data; until then the list is null and getCount
 * reports zero rows.
 */
package com.brirevan.watch.view.paradise.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.DateFormatUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class IntegralConsumerAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, looking up the integral service and building dialogs.
     */
    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Held by reference from updateRecordList; may be null, which getCount treats as empty.
     */
    private List<WatchIntegralRecord> recordList;

    /**
     * Matched against getOperationStatus. A record whose status is none of these three leaves the
     * status text, color and listener as the recycled row had them.
     */
    private static final int CONSUMER_SUCCEED = 1;//兑换成功

    private static final int CONSUMER_ING = 2;//兑换中

    private static final int CONSUMER_FAILED = 3;//兑换失败

    /**
     * The dialog most recently shown by any row; showFinallySuccessDialog dismisses it before
     * replacing it.
     */
    private Dialog dialog;

    /**
     * Cache filled lazily by getDefalutSalution.
     */
    private String defalutSalution;

    public IntegralConsumerAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and asks the ListView to rebind; passing null empties the list.
     */
    public void updateRecordList(List<WatchIntegralRecord> recordList) {
        this.recordList = recordList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recordList != null ? recordList.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled view exists and caches the child views in the tag, so
        // later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.integral_record_consumer_item_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.date = (TextView) convertView.findViewById(R.id.integral_record_item_list_date);
            viewHolder.name = (TextView) convertView.findViewById(R.id.integral_record_item_list_name);
            viewHolder.score = (TextView) convertView.findViewById(R.id.integral_record_item_list_score);
            viewHolder.detail = (TextView)convertView.findViewById(R.id.integral_record_item_list_detail);
            viewHolder.status =  (TextView) convertView.findViewById(R.id.integral_record_item_list_status);
            viewHolder.separator = convertView.findViewById(R.id.v_integral_record_consumer_seperator);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //时间
        String forDate = DateFormatUtil.formatMouthAndDay(recordList.get(position).getOperationTime());
        viewHolder.date.setText(forDate);

        //称呼
        String salution = recordList.get(position).getSalutation();
        // A null or empty salutation falls back to the current watch name.
        if (!TextUtils.isEmpty(salution)) {
            viewHolder.name.setText(salution);
        } else {
            viewHolder.name.setText(getDefalutSalution());
        }

        //兑换积分
        String score = "" + recordList.get(position).getIntegralChange();
        // String concatenation turns the change into its decimal text, e.g. a change of -100 shows
        // as "-100".
        viewHolder.score.setText(score);

        //兑换类型
        viewHolder.detail.setText(recordList.get(position).getRuleName());
        //兑换状态(1:响应成功，2:正在兑换，3:失败)
        if (recordList.get(position).getOperationStatus() == CONSUMER_SUCCEED) {
            viewHolder.status.setText(R.string.integral_consumer_succeed);
            viewHolder.status.setTextColor(ResUtil.getColor(R.color.black_333333));
        } else if (recordList.get(position).getOperationStatus() == CONSUMER_FAILED) {
            viewHolder.status.setText(R.string.integral_consumer_failed);
            viewHolder.status.setTextColor(ResUtil.getColor(R.color.red_ff4444));
        } else if (recordList.get(position).getOperationStatus() == CONSUMER_ING) {
            viewHolder.status.setText(R.string.integral_consumer_ing);
            viewHolder.status.setTextColor(ResUtil.getColor(R.color.black_333333));
        }

        // Only the final row hides its separator: with 3 records, position 2 is INVISIBLE (space
        // kept) and positions 0 and 1 are VISIBLE.
        if (position == getCount() - 1) {
            viewHolder.separator.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.separator.setVisibility(View.VISIBLE);
        }

        // Runs on every bind because a recycled convertView still carries the listener set for its
        // previous position.
        showFailedReasonDialog(viewHolder,position);

        return convertView;
    }

    /**
     * Queries AccountUtil again on each call while the cached name is still empty.
     */
    private String getDefalutSalution() {
        if (TextUtils.isEmpty(defalutSalution)) {
            defalutSalution = AccountUtil.getCurrentWatchName();
        }
        return defalutSalution;
    }

    class ViewHolder {
        TextView date;
        TextView name;
        TextView score;
        TextView detail;
        TextView status;
        View separator;
    }

    /**
     * The click listeners capture position and read recordList when clicked, so they use whatever
     * list is current at that moment.
     */
    private void showFailedReasonDialog(ViewHolder viewHolder, int position) {
        if(recordList.get(position).getOperationStatus() == CONSUMER_FAILED) { // 失败状态
            viewHolder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder dialog appears at once, while the reason request is still
                    // running.
                    showDialog(2);
                    IntegralServiceImpl.getInstance(mContext)
                    .getIntegralFailedReasonFromNetAsync(recordList.get(position).getOperationId().toString(),2)
                    .a(AndroidSchedulers.a())
                       .b(new HttpSubscriber<IntegralChargeBean>() {
                            @Override
                            public void onNext(IntegralChargeBean data) {
                                super.onNext(data);
                                LogUtil.i("Integral ---> data=" + data);
                                // The type 2 passed here matches the request, so setContent
                                // replaces the placeholder with the server's text.
                                setContent(data.getTitle(), data.getDesc(), 2);
                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                super.onHttpError(e, codeWapper);
                                // On error only the code is logged and the placeholder dialog
                                // stays open.
                                LogUtil.e("Integral ---> get reason fail code is " + codeWapper.code);
                            }
                        });
                }
            });
        }else if(recordList.get(position).getOperationStatus() == CONSUMER_ING) { // 兑换中状态
            viewHolder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same flow as the failed case, with type 1 for the exchanging state.
                    showDialog(1);
                    IntegralServiceImpl.getInstance(mContext)
                            .getIntegralFailedReasonFromNetAsync(recordList.get(position).getOperationId().toString(), 1)
                            .a(AndroidSchedulers.a())
                            .b(new HttpSubscriber<IntegralChargeBean>() {
                                @Override
                                public void onNext(IntegralChargeBean data) {
                                    super.onNext(data);
                                    setContent(data.getTitle(), data.getDesc(), 1);
                                }

                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                }

                                @Override
                                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                    super.onHttpError(e, codeWapper);
                                    LogUtil.e("Integral ---> get reason fail code is " + codeWapper.code);
                                }
                            });
                }
            });
        }else if(recordList.get(position).getOperationStatus() == CONSUMER_SUCCEED){ // 成功状态
            // Success rows get no listener of their own here and their status label is marked
            // non-clickable.
            viewHolder.status.setClickable(false);
        }
    }

    /**
     * 1 selects the exchanging texts and 2 the failed texts; any other value shows nothing.
     */
    private void showDialog(int type) {
        if(type==1){
            makeAndShow(R.string.integral_consumer_ing_title, R.string.integral_exchange_flow_ing_reason);
        }if(type==2){
            makeAndShow(R.string.integral_consumer_flow_failed, R.string.integral_exchange_failed_reason);
        }
    }

    /**
     * Overwrites the shared dialog field without dismissing the previous dialog.
     */
    private void makeAndShow(int titleId, int messageId) {
        dialog = makeNewDialog(ResUtil.getString(titleId), ResUtil.getString(messageId));
        DialogUtil.showDialog(dialog);
    }

    /**
     * Builds an info dialog with one button labeled from integral_record_know; clicking the button
     * dismisses that dialog.
     */
    private Dialog makeNewDialog(String title, String msg) {
        CharSequence[] button = {ResUtil.getString(R.string.integral_record_know)};
        SButtonDialogBean _dialogbean = new SButtonDialogBean(title, msg,
                3, button,
                new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int whichButton, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });
        return DialogUtil.makeInfoDialogWithSingleButtonInOneRow(mContext, _dialogbean, false);
    }

    /**
     * Any nonzero value shows the server dialog. Both callers pass 1 or 2, while 0 would leave the
     * placeholder in place.
     */
    private void setContent(String title, String msg,int failReason) {
        if(failReason!=0){
            showFinallySuccessDialog(title, msg);
        }
    }

    private void showFinallySuccessDialog(String title, String message) {
        // Closes the placeholder from showDialog first, so only the server-provided dialog remains
        // on screen.
        DialogUtil.dismissDialog(dialog);
        dialog = makeNewDialog(title, message);
        DialogUtil.showDialog(dialog);
    }

}
