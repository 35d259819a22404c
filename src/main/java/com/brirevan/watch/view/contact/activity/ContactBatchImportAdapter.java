/*
 * Backs a list of contacts offered for batch import, each drawn as a row with a check icon, a name
 * and a number; a row's checked flag lives in its BatchImportContact. A second list of DbContact
 * entries is used by hasWatchAdded to spot import contacts whose number equals a long or short
 * number there, and those are forced checked when clicked or drawn. checkAll, undoCheckAll and
 * clickOneItem change the flags and call notifyDataSetChanged. getView then redraws checked rows
 * with grey text and the selected icon, and getChecked collects the flagged contacts.
 */
package com.brirevan.watch.view.contact.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.watch.view.contact.bussiness.BatchImportContact;

import java.util.ArrayList;
import java.util.List;

class ContactBatchImportAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private List<BatchImportContact> mBatchImportContacts;

    /**
     * Contacts compared against in hasWatchAdded; getLocalContact returns this same reference.
     */
    private List<DbContact> mLocalContacts;

    ContactBatchImportAdapter(Context context, List<BatchImportContact> contacts,
            List<DbContact> localContacts) {
        mContext = context;
        mBatchImportContacts = contacts;
        mLocalContacts = localContacts;

        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null argument is ignored and the current list kept; otherwise the current list is emptied,
     * replaced by the new one, and the rows are redrawn.
     */
    void setBatchImportContact(List<BatchImportContact> contacts) {
        if (contacts != null) {
            mBatchImportContacts.clear();
            mBatchImportContacts = contacts;
            notifyDataSetChanged();
        }
    }

    /**
     * Same rule as setBatchImportContact; the redraw lets getView recheck hasWatchAdded against
     * the new local numbers.
     */
    void setLocalContact(List<DbContact> contacts) {
        if (contacts != null) {
            mLocalContacts.clear();
            mLocalContacts = contacts;
            notifyDataSetChanged();
        }
    }

    List<DbContact> getLocalContact() {
        return mLocalContacts;
    }

    @Override
    public int getCount() {
        return mBatchImportContacts == null ? 0 : mBatchImportContacts.size();
    }

    @Override
    public Object getItem(int i) {
        return mBatchImportContacts == null ? null : mBatchImportContacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    /**
     * Sets every flag. undoCheckAll clears every flag, but getView sets it again for watch-added
     * contacts when their rows are drawn.
     */
    void checkAll() {
        if (mBatchImportContacts != null) {
            for (BatchImportContact contact : mBatchImportContacts) {
                contact.setChecked(true);
            }
            notifyDataSetChanged();
        }
    }

    void undoCheckAll() {
        if (mBatchImportContacts != null) {
            for (BatchImportContact contact : mBatchImportContacts) {
                contact.setChecked(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A contact matched by hasWatchAdded stays checked, and any other contact toggles. index must
     * be within the list.
     */
    void clickOneItem(int index) {
        if (mBatchImportContacts != null) {
            BatchImportContact contacts = mBatchImportContacts.get(index);
            if (hasWatchAdded(contacts)) {
                contacts.setChecked(true);
            } else {
                contacts.setChecked(!contacts.isChecked());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A non-null empty list counts as all checked because the loop never runs; a null list counts
     * as not all checked.
     */
    boolean isAllChecked() {
        if (mBatchImportContacts != null) {
            for (BatchImportContact contacts : mBatchImportContacts) {
                if (contacts.isChecked()) {
                    continue;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a new list of the checked contacts in list order. A watch-added contact is included
     * only once its flag was set by a click or by its row being drawn.
     */
    public List<BatchImportContact> getChecked() {
        List<BatchImportContact> mChose = new ArrayList<>();
        if (mBatchImportContacts != null) {
            for (BatchImportContact contact : mBatchImportContacts) {
                if (contact.isChecked()) {
                    mChose.add(contact);
                }
            }
        }
        return mChose;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Row recycling: a row is inflated only when no convertView is given, with its ViewHolder
        // stored as the tag and read back when the row is reused.
        if (convertView == null) {
            View itemView = mLayoutInflater.inflate(R.layout.contact_batch_import_lv_item, parent,
                    false);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
            convertView = itemView;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //手表上已存在的联系人直接设为勾选，使状态显示图标发生变化
        BatchImportContact contact = mBatchImportContacts.get(position);
        if (hasWatchAdded(contact)) {
            contact.setChecked(true);
        }

        // The flag is settled just above, before these three read it, so a forced check shows in
        // the colours and icon on the same pass.
        setContactNameText(position, viewHolder.contactNameTxt);
        setContactNumberText(position, viewHolder.contactNumberTxt);
        setCheckImg(position, viewHolder.checkImg);

        return convertView;
    }

    private void setContactNameText(int position, TextView txt) {
        if (mBatchImportContacts != null) {
            if (txt != null) {
                BatchImportContact contact = mBatchImportContacts.get(position);
                txt.setText(contact.getName());
                // Checked rows are greyed; unchecked names use R.color.blank and unchecked numbers
                // use R.color.black_525252.
                if (contact.isChecked()) {
                    txt.setTextColor(mContext.getResources().getColor(R.color.gray_c9c9c9));
                } else {
                    txt.setTextColor(mContext.getResources().getColor(R.color.blank));
                }
            }
        }
    }

    private void setContactNumberText(int position, TextView txt) {
        if (mBatchImportContacts != null) {
            if (txt != null) {
                BatchImportContact contact = mBatchImportContacts.get(position);
                txt.setText(contact.getNumber());
                if (contact.isChecked()) {
                    txt.setTextColor(mContext.getResources().getColor(R.color.gray_c9c9c9));
                } else {
                    txt.setTextColor(mContext.getResources().getColor(R.color.black_525252));
                }
            }
        }
    }

    private void setCheckImg(int position, SimpleDraweeView img) {
        if (mBatchImportContacts != null) {
            if (img != null) {
                // The icon is loaded through FrescoUtil from a drawable: ic_select when checked,
                // ic_select_default otherwise.
                if (mBatchImportContacts.get(position).isChecked()) {
                    FrescoUtil.with(img).load(R.drawable.ic_select);
                } else {
                    FrescoUtil.with(img).load(R.drawable.ic_select_default);
                }
            }
        }
    }

    /**
     * Compares the contact's number by exact string match with each local contact's long number,
     * then its short number, skipping null local numbers. Example: a local short number "661"
     * matches an import number "661" but not "0661". Returns false when the local list is null or
     * empty or the contact is null.
     */
    private boolean hasWatchAdded(BatchImportContact contact) {
        if (mLocalContacts != null && !mLocalContacts.isEmpty() && contact != null) {
            for (DbContact localContact : mLocalContacts) {
                if (null!=localContact.getLongNumber()&&localContact.getLongNumber().equals(contact.getNumber())) {
                    return true;
                }
                if (null!=localContact.getShortNumber()&&localContact.getShortNumber().equals(contact.getNumber())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * These fields are filled by the generated ViewBinder when ButterKnife.bind runs in the
     * constructor.
     */
    static class ViewHolder {
        @Bind(R.id.contact_batch_import_check_img)
        SimpleDraweeView checkImg;

        @Bind(R.id.contact_batch_import_name_txt)
        TextView contactNameTxt;

        @Bind(R.id.contact_batch_import_number_txt)
        TextView contactNumberTxt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
