/*
 * Feeds a RecyclerView with one watch's contact book. Rows come in a fixed order: an optional
 * header for the watch account, then friend-apply rows, contact-apply rows and normal contact
 * rows. The caller sets the friend-apply and contact-apply counts, and each set rebuilds the apply
 * and normal lists by filtering the ContactContent's contacts. getItemViewType, onBindViewHolder,
 * removeItem and notifySingleContactDataChange turn adapter positions into list indexes by
 * subtracting the header and the earlier sections. The adapter never acts on a click itself; it
 * posts a message to the supplied Handler, with an action code in what and a section index or -1
 * in arg1.
 */
package com.brirevan.watch.view.contact.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.watch.view.contact.bussiness.ContactContent;
import com.brirevan.watch.view.contact.bussiness.ContactVersionUtil;
import com.brirevan.watch.view.contact.bussiness.HeadBitmapUtil;
import com.brirevan.watch.view.contact.widget.removerecycler.ContactApplyViewHolder;
import com.brirevan.watch.view.contact.widget.removerecycler.ContactHeaderViewHolder;
import com.brirevan.watch.view.contact.widget.removerecycler.ContactNormalViewHolder;
import com.brirevan.watch.view.contact.widget.removerecycler.FriendApplyViewHolder;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录适配器
 *
 */
class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. TYPE_NORMAL_CONTACT is also reached through the
     * default branch of both switches, so any unknown type is treated as a normal contact.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_APPLY_FRIEND = 1;//好友申请
    private static final int TYPE_APPLY_CONTACT = 2;//联系人申请
    private static final int TYPE_NORMAL_CONTACT = 3;//普通联系人

    private static final int SHORT_NUMBER_MAX_SHOW = 12;//小号最多显示的位数

    private Context mContext;
    private ContactContent mContactContent;
    /**
     * Count of friend-apply rows. It is set by the caller, not derived from the friend-apply list,
     * and it feeds both getItemCount and every position offset.
     */
    private int mTypeApplyFriendCount = 0;
    /**
     * Count of contact-apply rows, set by the caller. It is used only as the offset between
     * contact-apply and normal rows; getItemCount does not add it, because those rows are already
     * inside the contacts list.
     */
    private int mTypeApplyContactCount = 0;
    /**
     * Receives every action message built by setHandlerMsg.
     */
    private Handler mHandler;
    /**
     * Contacts from the content that have a mobile watch id and the APPLY mobile watch type;
     * setApplyContact rebuilds it.
     */
    private List< DbContact > mApplyContacts = new ArrayList<>();
    /**
     * Each rebuild follows a rebuild of mApplyContacts, because it holds the content's contacts
     * minus those entries.
     */
    private List< DbContact > mNormalContacts = new ArrayList<>();//普通联系人
    /**
     * Contacts size recorded at the last lazy rebuild in setContactNormalInfo. It starts at 0, so
     * the first bind with a filled list triggers a rebuild.
     */
    private int lastContactSize = 0;

    /**
     * Both arrays come from ContactVersionUtil; setContactHead uses the entry at index 9 of images
     * as the avatar for contacts without a salutation.
     */
    public String relations[];
    public int images[];
    /**
     * Maps a salutation or a role id to a default avatar drawable resource for contact heads.
     */
    private BiSpRelationImgsUtil mBiSpRelationImgsUtil;

    /**
     * The apply and normal lists stay empty until setFriendApplyCount, setContactApplyCount or
     * notifySingleContactDataChange rebuilds them.
     */
    ContactAdapter(Context context, ContactContent contactContent, Handler handler) {
        mContactContent = contactContent;
        mContext = context;
        ContactVersionUtil util = new ContactVersionUtil(context);
        relations = util.getRelations();
        images = util.getImages();
        mHandler = handler;
        mBiSpRelationImgsUtil = new BiSpRelationImgsUtil();
    }

    /**
     * The header row exists only when both the content and its watch account are non-null. Every
     * position calculation adds or subtracts one row based on this result.
     */
    boolean hasHeader() {
        return !(mContactContent == null || mContactContent.getWatchAccount() == null);
    }

    /*
     设置通话申请数和联系人申请数
     */
    void setFriendApplyCount(int typeApplyFriendCount) {
        // Stores the count first and then rebuilds the lists. Apply contacts must be rebuilt
        // before normal ones, because setNormalContact subtracts them.
        this.mTypeApplyFriendCount = typeApplyFriendCount;
        setApplyContact();
        setNormalContact();
    }

    int getTypeApplyFriendCount() {
        return mTypeApplyFriendCount;
    }

    /**
     * Uses the same rebuild order as setFriendApplyCount.
     */
    void setContactApplyCount(int typeApplyContactCount) {
        this.mTypeApplyContactCount = typeApplyContactCount;
        setApplyContact();
        setNormalContact();
    }

    /*
        设置数据
     */
    private void setApplyContact() {
        // A missing or empty contacts list returns here, leaving mApplyContacts as it was instead
        // of clearing it.
        if (mContactContent == null || mContactContent.getContacts() == null || mContactContent.getContacts().isEmpty()) {
            return;
        }
        mApplyContacts.clear();
        for (DbContact contact : mContactContent.getContacts()) {
            // Both conditions are required. For example, an APPLY contact with a null mobile watch
            // id stays among the normal contacts.
            if (contact.getMobileWatchId() != null && MobileWatchService.RelationType.APPLY.equals(contact.getMobileWatchType())) {
                mApplyContacts.add(contact);
            }
        }
    }

    /**
     * 设置普通联系人(通讯录数据中除去申请列表)
     */
    private void setNormalContact() {
        if (mContactContent == null || mContactContent.getContacts() == null || mContactContent.getContacts().isEmpty()) {
            return;
        }
        mNormalContacts.clear();
        // Copies every contact and then drops the apply entries. removeAll matches by equals, and
        // the remaining contacts keep the content's order.
        mNormalContacts.addAll(mContactContent.getContacts());
        mNormalContacts.removeAll(mApplyContacts);
    }

    /**
     * 获取联系人列表
     */
    List< DbContact > getNormalContact() {
        // Returns the adapter's own list rather than a copy. Callers therefore see later rebuilds,
        // and any change they make alters the rows that get bound.
        return mNormalContacts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType comes from getItemViewType, so each holder class here matches the cast done in
        // onBindViewHolder.
        switch (viewType) {
            case TYPE_HEADER:
                viewHolder = onCreateHeaderViewHolder(parent);
                break;
            case TYPE_APPLY_FRIEND:
                viewHolder = onCreateFriendApplyViewHolder(parent);
                break;
            case TYPE_APPLY_CONTACT:
                viewHolder = onCreateContactApplyViewHolder(parent);
                break;
            default:
                viewHolder = onCreateNormalViewHolder(parent);
                break;
        }
        return viewHolder;
    }

    /**
     * 创建头部
     */
    private ContactHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_header, parent, false);
        return new ContactHeaderViewHolder(view);
    }

    /**
     * 好友通话申请
     */
    private FriendApplyViewHolder onCreateFriendApplyViewHolder(ViewGroup parent) {
        // Friend-apply and contact-apply rows inflate the same layout and differ only in their
        // holder class and in the binding code.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_apply, parent, false);
        return new FriendApplyViewHolder(view);
    }

    /**
     * 联系人申请
     */
    private ContactApplyViewHolder onCreateContactApplyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_apply, parent, false);
        return new ContactApplyViewHolder(view);
    }

    /**
     * 通讯录列表
     */
    private ContactNormalViewHolder onCreateNormalViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_lv_normal_item, parent, false);
        return new ContactNormalViewHolder(view);
    }

    /**
     * 通过itemViewType来判断实际的position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Computes three section-relative indexes and passes on the one that matches the row type.
        // Example: with a header, 2 friend applies and 1 contact apply, position 5 is a normal row
        // (5 >= 4), and position2 = 5-1-2-1 = 1.
        int type = getItemViewType(position);
        // position0 indexes the friend-apply list, position1 indexes mApplyContacts and position2
        // indexes mNormalContacts.
        int position0 = hasHeader() ? position - 1 : position;
        int position1 = hasHeader() ? position - 1 - mTypeApplyFriendCount : position - mTypeApplyFriendCount;
        int position2 = hasHeader() ? position - 1 - mTypeApplyFriendCount - mTypeApplyContactCount
                : position - mTypeApplyFriendCount - mTypeApplyContactCount;
        switch (type) {
            case TYPE_HEADER:
                // The header gets the raw position, which is only logged.
                onBindHeaderViewHolder((ContactHeaderViewHolder) holder, position);
                break;
            case TYPE_APPLY_FRIEND:
                onBindFriendApplyViewHolder((FriendApplyViewHolder) holder, position0);
                break;
            case TYPE_APPLY_CONTACT:
                onBindContactApplyViewHolder((ContactApplyViewHolder) holder, position1);
                break;
            default:
                onBindNormalViewHolder((ContactNormalViewHolder) holder, position2);
                break;
        }
    }

    /**
     * 移除item
     */
    void removeItem(int position) {
        // Maps an adapter position to a section index and posts 446 for a friend-apply row or 401
        // for a contact-apply row. Example: with a header and 2 friend applies, position 3 gives
        // 2, which is not below 2, then 0, so 401 is posted with arg1 0. The header and normal
        // rows post nothing.
        position = hasHeader() ? position - 1 : position;
        if (position >= 0 && position < mTypeApplyFriendCount) {
            setHandlerMsg(position, 446);
            return;
        }
        position -= mTypeApplyFriendCount;
        if (position >= 0 && position < mTypeApplyContactCount) {
            setHandlerMsg(position, 401);
        }
    }

    /**
     * 板顶部信息和入口
     */
    private void onBindHeaderViewHolder(ContactHeaderViewHolder holder, int position) {
        LogUtil.i("onBindHeaderViewHolder" + position);
        // The header is bound in three independent steps: account info, the import entry and the
        // sync tip message.
        setBabyInfo(holder);
        setRemoteAddEntry(holder);
        setContactTips(holder);
    }

    /**
     * 通话申请列表
     */
    private void onBindFriendApplyViewHolder(FriendApplyViewHolder holder, int position) {
        setFriendApplyInfo(holder, position);
    }

    /**
     * 联系人申请列表
     */
    private void onBindContactApplyViewHolder(ContactApplyViewHolder holder, int position) {
        setContactApplyInfo(holder, position);
    }

    /**
     * 通讯录list
     */
    private void onBindNormalViewHolder(ContactNormalViewHolder holder, int position) {
        setContactNormalInfo(holder, position);
    }

    @Override
    public int getItemCount() {
        // Adds the header, the caller's friend-apply count and the whole contacts list, which
        // already includes the contact-apply entries. Example: a header, 2 friend applies and 10
        // contacts give 13 rows; a null content gives 0.
        int size = 0;
        if (mContactContent != null) {
            if (hasHeader()) {
                //头部
                size++;
            }
            size += getTypeApplyFriendCount();
            if (mContactContent.getContacts() != null) {
                //联系人
                size += mContactContent.getContacts().size();
            }
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        int iItemViewType;
        // Position 0 is the header only when hasHeader is true; without a header, position 0 falls
        // into the section checks below.
        if (position == 0 && hasHeader()) {
            iItemViewType = TYPE_HEADER;
        } else {
            // Both local values are exclusive end positions, not counts. Example: with a header, 2
            // friend applies and 1 contact apply, positions 1-2 are friend rows, 3 is a
            // contact-apply row and 4 onward are normal rows.
            int typeApplyFriendCount = hasHeader() ? 1 + mTypeApplyFriendCount : mTypeApplyFriendCount;
            int typeApplyContactCount = typeApplyFriendCount + mTypeApplyContactCount;
            if (position < typeApplyFriendCount) {
                iItemViewType = TYPE_APPLY_FRIEND;
            } else if (position < typeApplyContactCount) {
                iItemViewType = TYPE_APPLY_CONTACT;
            } else {
                iItemViewType = TYPE_NORMAL_CONTACT;
            }
        }
        return iItemViewType;
    }

    /**
     * 添加顶部宝贝信息显示
     */
    private void setBabyInfo(ContactHeaderViewHolder holder) {
        // Without a watch account or a non-empty watch id, the header views are left as they were.
        if (mContactContent == null || mContactContent.getWatchAccount() == null) {
            return;
        }
        WatchAccount watchAccount = mContactContent.getWatchAccount();
        String watchId = watchAccount.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        // Shows the stored head image when the file exists and passes HeadBitmapUtil's check.
        // Otherwise it shows the default baby head.
        String path = PhoneFolderManager.getHeadImagePath(watchId);
        if (path != null && FileUtil.isFileExists(path)) {
            File file = new File(path);
            // A file that fails the bitmap check is deleted, so later binds take the missing-file
            // branch. The result of the delete is only logged, and the default image is shown
            // either way.
            if (!HeadBitmapUtil.isBitmapOk(path)) {
                if (file.delete()) {
                    LogUtil.d("delete head file success");
                }
                FrescoUtil.with(holder.contactBabyHeadIv).setAsCircle().load(R.drawable.bab_head);
            } else {
                FrescoUtil.with(holder.contactBabyHeadIv).setAsCircle().load(file.getAbsolutePath());
            }
        } else {
            FrescoUtil.with(holder.contactBabyHeadIv).setAsCircle().load(R.drawable.bab_head);
        }
        holder.contactBabyNameTv.setText(watchAccount.getName());
        //小天才长号
        if (TextUtils.isEmpty(watchAccount.getNumber())) {
            // An empty number shows the watch-number label followed by the unknown-number text.
            holder.contactBabyNumberTv.setText(mContext.getString(R.string.watch_number_) + mContext.getString(R.string.unknown_number));
        } else {
            holder.contactBabyNumberTv.setText(watchAccount.getNumber());
        }
        //设置小天才小号
        if (TextUtils.isEmpty(watchAccount.getShortNumber())) {
            holder.contactBabyDuanTv.setText(mContext.getString(R.string.add_short_number));
        } else {
            // Short numbers longer than SHORT_NUMBER_MAX_SHOW are cut. For example, a 15-character
            // number shows its first 12 characters plus the omit suffix, while 12 or fewer are
            // shown whole after the label.
            if (watchAccount.getShortNumber().length() <= SHORT_NUMBER_MAX_SHOW) {
                holder.contactBabyDuanTv.setText(mContext.getString(R.string.short_number_) + watchAccount.getShortNumber());
            } else {
                holder.contactBabyDuanTv.setText(mContext.getString(R.string.short_number_) + watchAccount.getShortNumber().substring(0, SHORT_NUMBER_MAX_SHOW) + mContext.getString(R.string.short_number_omit));
            }
        }
        holder.contactBabyInfoRl.setBackgroundResource(R.drawable.bg_contact_banner);
        // Header clicks post 206 (head area) or 205 (modify-info text) with arg1 -1, because they
        // refer to no list row.
        holder.contactBabyHeadRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHandlerMsg(-1, 206);
            }
        });
        holder.contactBabyModifyInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHandlerMsg(-1, 205);
            }
        });
    }

    /**
     * 添加通话申请入口
     */
    private void setRemoteAddEntry(ContactHeaderViewHolder holder) {
        // The isFirstUseMatchContact flag defaults to true, so the marker circle stays visible
        // until the entry is clicked once.
        final SharedTool spTool = SharedTool.getInstance(mContext);
        boolean bool = spTool.getBoolean("isFirstUseMatchContact", true);
        if (bool) {
            holder.contactFooterCircle.setVisibility(View.VISIBLE);
        } else {
            holder.contactFooterCircle.setVisibility(View.GONE);
        }
        holder.contactImportContactEntryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click posts 440, stores false for the flag and hides the circle at once,
                // without waiting for a rebind.
                setHandlerMsg(-1, 440);
                spTool.saveBoolean("isFirstUseMatchContact", false);
                holder.contactFooterCircle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 判断是否有联系人同步中，如果有通讯录同步中的提示
     */
    private void setContactTips(ContactHeaderViewHolder holder) {
        // The tip view is always hidden here. The adapter only posts 101 when some contact is
        // syncing and no_remind_share_key is unset, and 102 in every other case.
        holder.contactTipRl.setVisibility(View.GONE);
        SharedTool spTool = SharedTool.getInstance(mContext);
        if (spTool.getBoolean("no_remind_share_key", false)) {
            setHandlerMsg(-1, 102);
            return;
        }
        if (hasContactSyncIng()) {
            setHandlerMsg(-1, 101);
        } else {
            setHandlerMsg(-1, 102);
        }
    }

    /**
     * 设置通话申请信息
     */
    private void setFriendApplyInfo(FriendApplyViewHolder holder, final int position) {
        // A missing list or an index out of range returns before anything is bound, including the
        // click listeners.
        if (mContactContent == null || mContactContent.getFriendApplys() == null
                || mContactContent.getFriendApplys().isEmpty() || position < 0 || position >= mContactContent.getFriendApplys().size()) {
            return;
        }
        FriendApply friendApply = mContactContent.getFriendApplys().get(position);
        if (friendApply != null) {
            holder.contactTel.setText(friendApply.getNumber());
            holder.contactName.setText(friendApply.getName());
            holder.contactApplyTip.setText(R.string.remote_add_apply_tip);//请求加为好友
            // The avatar path is the head image directory plus the apply's watch id plus the jpg
            // extension. An existing file is loaded with the friend default as both placeholder
            // and failure image.
            String path = PhoneFolderManager.getHeadImageDir()
                    + friendApply.getWatchId() + FileConstants.IFileName.SAVED_JPG_EXTENSION;
            if (new File(path).exists()) {
                FrescoUtil.with(holder.contactHead).setAsCircle()
                        .setFailureImage(ContextCompat.getDrawable(mContext, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.h)
                        .setPlaceHolderImage(ContextCompat.getDrawable(mContext, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.h).load(path);
            } else {
                FrescoUtil.with(holder.contactHead).setAsCircle().load(R.drawable.avatar_img_friend_default);
            }
        }
        // Listeners are set even when the FriendApply entry is null. The avatar posts 447 and the
        // agree button posts 445, each carrying the friend-apply index.
        holder.contactHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHandlerMsg(position, 447);
            }
        });
        holder.applyAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHandlerMsg(position, 445);
            }
        });
    }

    /**
     * 设置联系人申请信息
     */
    private void setContactApplyInfo(ContactApplyViewHolder holder, final int position) {
        // Indexes mApplyContacts itself, not the caller's count, so an index past that list
        // returns without binding.
        if (mContactContent == null || mApplyContacts == null || mApplyContacts.isEmpty() || position < 0 || position >= mApplyContacts.size()) {
            return;
        }
        DbContact dbContact = mApplyContacts.get(position);
        // Repeats the filter from setApplyContact; entries that pass it there also pass here.
        if (null == dbContact.getMobileWatchId() || !MobileWatchService.RelationType.APPLY.equals(dbContact.getMobileWatchType())) {
            return;
        }
        String salutation = dbContact.getSalutation();
        setApplyName(holder.contactName, salutation);
        holder.contactTel.setText(dbContact.getLongNumber());
        // Contact applicants always get the stranger default avatar; no head file is looked up.
        FrescoUtil.with(holder.contactHead).setAsCircle().load(R.drawable.avatar_img_stranger_default);
        // The avatar posts 402 and the agree button posts 400, each carrying the index within
        // mApplyContacts.
        holder.contactHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHandlerMsg(position, 402);
            }
        });
        holder.applyAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHandlerMsg(position, 400);
            }
        });
    }

    /**
     * 设置联系人申请名称
     */
    private void setApplyName(TextView textView, String applyName) {
        // A null or empty salutation shows the no-name text; any other salutation is shortened by
        // getApplyName.
        if (null == applyName || "".equals(applyName)) {
            applyName = XtcApplication.getContext().getResources().getString(R.string.contact_apply_no_name);
        } else {
            applyName = getApplyName(applyName);
        }
        textView.setText(applyName);
    }

    /**
     * 处理申请名称 昵称数字
     */
    private String getApplyName(String applyName) {
        // Names longer than four characters are cut to their first three characters plus two dots.
        // For example, "ABCDE" becomes "ABC..", while a four-character name is kept whole.
        if (null == applyName) {
            applyName = XtcApplication.getContext().getResources().getString(R.string.unknown);
        } else if (applyName.length() > 4) {
            applyName = applyName.substring(0, 3) + "..";
        }
        return applyName;
    }

    /**
     * 发送消息
     */
    private void setHandlerMsg(int arg1, int action) {
        // obtainMessage takes a pooled Message already targeted at this handler. what carries the
        // action code and arg1 carries a row index, or -1 for header actions.
        Message msg = mHandler.obtainMessage();
        msg.what = action;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    /**
     * 设置联系人信息
     */
    private void setContactNormalInfo(ContactNormalViewHolder holder, final int position) {
        // An empty mNormalContacts returns before the size check below, so this lazy rebuild only
        // runs after the list has been filled elsewhere.
        if (mContactContent == null || mNormalContacts == null || mNormalContacts.isEmpty()) {
            return;
        }
        //如果联系人数量发生变化，则重新计算
        if (lastContactSize != mContactContent.getContacts().size()) {
            setApplyContact();
            setNormalContact();
            lastContactSize = mContactContent.getContacts().size();
        }
        // An index past the rebuilt list leaves the row as it was.
        if (position < mNormalContacts.size()) {
            final DbContact contact = mNormalContacts.get(position);
            // Marks the row whose mobile id equals the current mobile id as "me" and stores that
            // contact's salutation under contactMeRelation.
            if (contact.getMobileId() != null && contact.getMobileId().equals(StateManager.getStateManager().getCurrentMobileId(mContext))) {
                if (contact.getSalutation() != null) {
                    SharedTool.getInstance(mContext).saveString("contactMeRelation", contact.getSalutation());
                }
                holder.meTv.setVisibility(View.VISIBLE);
            } else {
                holder.meTv.setVisibility(View.GONE);
            }
            if (ContactService.ContactType.ADMIN.equals(contact.getContactType())) {
                holder.adminTxt.setVisibility(View.VISIBLE);
            } else {
                holder.adminTxt.setVisibility(View.GONE);
            }
            // 上面icon的准备
            if (contact.getMobileWatchId() != null) {
                // Channel icon priority: a mobile watch id first, then a friend watch id,
                // otherwise the plain contacts icon.
                FrescoUtil.with(holder.contactChannel).load(R.drawable.address_book_scanning);
            } else if (contact.getFriendWatchId() != null) {
                FrescoUtil.with(holder.contactChannel).load(R.drawable.address_book_friend);
            } else {
                FrescoUtil.with(holder.contactChannel).load(R.drawable.address_book_contacts);
            }
            // School-page contacts always show the tel view, even with a null long number. Other
            // contacts hide the view and clear its text when there is no long number.
            if (ContactService.ContactType.SCHOOL_PAGE.equals(contact.getContactType())) {
                holder.contactTel.setText(contact.getLongNumber());
                holder.contactTel.setVisibility(View.VISIBLE);
            } else if (contact.getLongNumber() != null) {
                holder.contactTel.setText(contact.getLongNumber());
                holder.contactTel.setVisibility(View.VISIBLE);
            } else {
                holder.contactTel.setText("");
                holder.contactTel.setVisibility(View.GONE);
            }

            // School-page contacts show a fixed same-number text in place of a short number.
            if (ContactService.ContactType.SCHOOL_PAGE.equals(contact.getContactType())) {
                holder.contactShortNumber.setText(mContext.getString(R.string.contact_sp_same_number));
            } else if (!TextUtils.isEmpty(contact.getShortNumber())) {
                holder.contactShortNumber.setText(mContext.getString(R.string.short_number_) + contact.getShortNumber());
            } else {
                holder.contactShortNumber.setText(mContext.getString(R.string.add_short_number));
            }
            // 判断设备是否支持长短号互转
            if (contact.getFriendWatchId() == null || FunSupportUtil.isSupportNumberMerge(mContext)) {
                // INVISIBLE keeps the view's layout space. It is used only for friend-watch
                // contacts on devices where number merge is unsupported.
                holder.contactShortNumber.setVisibility(View.VISIBLE);
            } else {
                holder.contactShortNumber.setVisibility(View.INVISIBLE);
            }

            // set contact name
            String salutation = contact.getSalutation();
            // Name priority: for a friend contact, the friend name and then the original name; for
            // a school page, the salutation; then the salutation; then the unknown text.
            if (contact.getFriendServerId() != null) {
                // 优先级：好友名字 > 原始名字
                if (contact.getFriendName() != null) {
                    holder.contactName.setText(contact.getFriendName());
                } else {
                    holder.contactName.setText(contact.getFriendOriginalName());
                }
            } else if (ContactService.ContactType.SCHOOL_PAGE.equals(contact.getContactType())) {
                holder.contactName.setText(contact.getSalutation());
            } else if (salutation != null) {
                holder.contactName.setText(contact.getSalutation());
            } else {
                holder.contactName.setText(mContext.getString(R.string.unknown));
                holder.contactName.setVisibility(View.VISIBLE);
            }
            // Status 0 spins the sync icon. Any other status, or null, shows the arrow and clears
            // the animation, so a recycled holder does not keep spinning from an earlier bind.
            if (contact.getStatus() != null) {
                if (contact.getStatus() == 0) {
                    //同步中
                    holder.next_iv.setImageResource(R.drawable.ic_synchronization);
                    startSyncAnim(holder.next_iv);
                } else {
                    holder.next_iv.setImageResource(R.drawable.ic_baby_card_arrow);
                    stopSyncAnim(holder.next_iv);
                }
            } else {
                holder.next_iv.setImageResource(R.drawable.ic_baby_card_arrow);
                stopSyncAnim(holder.next_iv);
            }
            // Index within the contact-apply rows followed by the normal rows, leaving out the
            // header and friend rows. For example, 2 contact applies and normal index 3 give 5,
            // which is posted with action 500.
            final int realPosition = mTypeApplyContactCount + position;
            holder.contactHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHandlerMsg(realPosition, 500);
                }
            });
            //取头像文件
            setContactHead(contact, holder.contactHead);
        }
    }

    /**
     * 设置联系人头像
     */
    private void setContactHead(DbContact contact, SimpleDraweeView imageView) {
        // Without a contact id, the previous image is left in place.
        if (null == contact || null == imageView || TextUtils.isEmpty(contact.getContactId())) {
            return;
        }

        //常规的路径
        final String path = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
        File file = new File(path);
        // Avatar priority: friend contact, then school page, then a contact with a salutation,
        // then the fallback from images. Friend and named contacts use the stored file when it
        // exists and fall back to a default drawable as placeholder and failure image.
        if (contact.getFriendServerId() != null) {
            //有好友的
            if (file.exists()) {
                FrescoUtil.with(imageView).setAsCircle()
                        .setFailureImage(ContextCompat.getDrawable(mContext, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.h)
                        .setPlaceHolderImage(ContextCompat.getDrawable(mContext, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.h).load(path);
            } else {
                FrescoUtil.with(imageView).setAsCircle().load(R.drawable.avatar_img_friend_default);
            }
        } else if (ContactService.ContactType.SCHOOL_PAGE.equals(contact.getContactType())) {
            //学校好友的用户直接用默认的
            FrescoUtil.with(imageView).setAsCircle().load(R.drawable.avatar_img_xiaoxunt_default);
        } else if (contact.getSalutation() != null) {
            //根据角色加载头像
            int role = contact.getRole() == null ? -1 : contact.getRole();
            // A null role becomes -1, which selects the default image by salutation; any other
            // role selects it by role id.
            if (role == -1) {
                //根据内容显示头像
                if (file.exists()) {
                    FrescoUtil.with(imageView).setAsCircle()
                            .setFailureImage(ContextCompat.getDrawable(mContext, mBiSpRelationImgsUtil.getImgIdByRelation(mContext, contact.getSalutation())), ScalingUtils.ScaleType.h)
                            .setPlaceHolderImage(ContextCompat.getDrawable(mContext, mBiSpRelationImgsUtil.getImgIdByRelation(mContext, contact.getSalutation())), ScalingUtils.ScaleType.h).load(path);
                } else {
                    FrescoUtil.with(imageView).setAsCircle()
                            .load(mBiSpRelationImgsUtil.getImgIdByRelation(mContext, contact.getSalutation()));
                }
            } else {
                if (file.exists()) {
                    FrescoUtil.with(imageView).setAsCircle()
                            .setPlaceHolderImage(ContextCompat.getDrawable(mContext, mBiSpRelationImgsUtil.getImgIdByRole(mContext, role)), ScalingUtils.ScaleType.h)
                            .setFailureImage(ContextCompat.getDrawable(mContext, mBiSpRelationImgsUtil.getImgIdByRole(mContext, role)), ScalingUtils.ScaleType.h).load(path);
                } else {
                    FrescoUtil.with(imageView).setAsCircle().load(mBiSpRelationImgsUtil.getImgIdByRole(mContext, role));
                }
            }
        } else {
            //其他(名字都没有的)
            FrescoUtil.with(imageView).setAsCircle().load(images[9]);
        }
    }

    /**
     * 判断是否有联系人同步中
     */
    private boolean hasContactSyncIng() {
        // A null status counts as 1, which is not syncing. The method returns true at the first
        // contact with status 0.
        if (mContactContent == null || mContactContent.getContacts() == null || mContactContent.getContacts().isEmpty()) {
            return false;
        }
        for (DbContact dbContact : mContactContent.getContacts()) {
            int status = dbContact.getStatus() == null ? 1 : dbContact.getStatus();
            if (status == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 联系人同步动画
     */
    private void startSyncAnim(ImageView imageView) {
        // Replaces the interpolator loaded from the resource with a linear one, so the sync icon
        // turns at a constant speed.
        Animation translateAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        translateAnim.setInterpolator(linearInterpolator);
        imageView.startAnimation(translateAnim);
    }

    private void stopSyncAnim(ImageView imageView) {
        // Cleared on every non-syncing bind, because recycled views can still carry the animation.
        imageView.clearAnimation();
    }

    /**
     * 更新单个联系人信息
     */
    void notifySingleContactDataChange(DbContact currentContact) {
        // Only a non-null contact and a non-empty contacts list can produce a notification.
        if (currentContact == null || mContactContent == null || mContactContent.getContacts() == null || mContactContent.getContacts().isEmpty()) {
            return;
        }
        // Rows are laid out as header, friend applies, contact applies, then normal contacts.
        int headerCount = hasHeader() ? 1 : 0;
        // Rebuilds both lists first so that the indexes below match the current contacts.
        setApplyContact();
        setNormalContact();
        // Puts the apply contacts before the normal ones, matching the row order.
        List< DbContact > orderedContacts = new ArrayList<>(mApplyContacts);
        orderedContacts.addAll(mNormalContacts);
        for (int i = 0; i < orderedContacts.size(); i++) {
            DbContact contact = orderedContacts.get(i);
            // Apply entries keep their index. Normal entries are placed after
            // mTypeApplyContactCount, the same offset that getItemViewType uses, rather than after
            // the size of the apply list.
            int rowIndex = i < mApplyContacts.size() ? i : mTypeApplyContactCount + i - mApplyContacts.size();
            // Matches by contact id first and then by friend watch id; only the first match is
            // notified. Example: with a header, 2 friend applies and 1 apply contact, normal index
            // 3 has i = 4, rowIndex = 1+4-1 = 4, and the notified position is 4+1+2 = 7.
            if (contact.getContactId() != null && contact.getContactId().equals(currentContact.getContactId())) {
                //匹配contactId
                notifyItemChanged(rowIndex + headerCount + mTypeApplyFriendCount);
                return;
            } else if (contact.getFriendWatchId() != null && contact.getFriendWatchId().equals(currentContact.getFriendWatchId())) {
                //匹配watchId
                notifyItemChanged(rowIndex + headerCount + mTypeApplyFriendCount);
                return;
            }
        }
    }

}
