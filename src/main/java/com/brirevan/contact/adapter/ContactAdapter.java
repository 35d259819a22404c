/*
 * Feeds a RecyclerView with a contact screen whose rows come in a fixed order: an optional banner
 * header for the current watch account, friend-application rows, contact-application rows, then
 * the remaining contacts shown with or without short-number fields. Row kinds and per-section
 * indexes come from the same three offsets: header present, applyCount and applyContactCount.
 * getItemViewType, onBindViewHolder, removeItem and updateContact must therefore agree whenever
 * those counts change. The contact list from ContactContent is split into applyContacts and
 * normalContacts by refreshApplyContacts followed by refreshNormalContacts. That split runs on the
 * count setters, in updateContact, and lazily during binding when the contact total changes.
 * Clicks never change data here; each becomes a Handler message whose what is an action code and
 * whose arg1 is a row index, or -1 for header actions.
 */
package com.brirevan.contact.adapter;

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
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.R;
import com.brirevan.contact.bussiness.ContactContent;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.widget.removerecycler.ContactApplyViewHolder;
import com.brirevan.contact.widget.removerecycler.ContactHeaderViewHolder;
import com.brirevan.contact.widget.removerecycler.ContactNoShortNumberViewHolder;
import com.brirevan.contact.widget.removerecycler.ContactNormalViewHolder;
import com.brirevan.contact.widget.removerecycler.FriendApplyViewHolder;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 联系人列表适配器(提供联系人banner和联系人列表的样式)
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of the watch account, the contact list and the friend applications that every section
     * is built from.
     */
    private ContactContent contactContent; // 联系人数据

    /**
     * Number of friend-application rows placed right after the header; it is the first offset in
     * getItemViewType and onBindViewHolder, and getItemCount adds it on top of the contact total.
     */
    private int applyCount = 0;  // 通知申请数

    /**
     * Number of contact-application rows after the friend applications; it is set from outside and
     * not derived from applyContacts, so fillContactApplyViewHolder skips any index that falls
     * outside that list.
     */
    private int applyContactCount = 0;  // 申请联系人数

    /**
     * Contacts with a mobile watch id whose mobile watch type equals RelationType.APPLY, rebuilt
     * by refreshApplyContacts; index i backs the i-th contact-application row.
     */
    private List<DbContact> applyContacts = new ArrayList<>();  // 申请联系人数据

    /**
     * All contacts minus applyContacts, in their original order; index i backs the i-th row after
     * the application sections, and getNormalContacts hands out this same list object.
     */
    private List<DbContact> normalContacts = new ArrayList<>(); // 普通联系人数据

    /**
     * Contact total recorded the last time a fill method rebuilt the lists; only the size is
     * compared, so replacing contacts with the same number of entries does not trigger a rebuild
     * there.
     */
    private int lastContactsSize = 0;  // 上一次联系人数据(防止外部变更联系人数据,需重新过滤列表)

    private Context mContext;

    public String[] relationNames;

    /**
     * Loaded once from ContactVersionUtil in the constructor; loadContactAvatar uses entry 9 for
     * contacts that have no salutation.
     */
    public int[] relationImages;

    /**
     * Captured once at construction; getItemViewType uses it to choose between the normal and the
     * no-short-number layout for every contact row, while fillHeaderInfo asks versionUtil again on
     * each bind.
     */
    private boolean isShortNumberSupported; // 是否支持短号

    private ContactVersionUtil versionUtil; // 版本工具类

    private Handler mHandler;

    private BiSpRelationImgsUtil relationImgsUtil; // 头像工具类

    /**
     * Read once from FunSupportUtil; when true, friend contacts hide their short-number view in
     * normal rows.
     */
    private boolean isY01Device; // 是否是Y01

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; an unknown id falls through to the normal contact row in both.
     */
    private static final int TYPE_HEADER = 0;

    private static final int TYPE_FRIEND_APPLY = 1;

    private static final int TYPE_CONTACT_APPLY = 2;

    private static final int TYPE_CONTACT_NORMAL = 3;

    private static final int TYPE_NO_SHORT_NUMBER = 4;

    /**
     * Maximum short-number characters the header shows before truncating; a 15-character short
     * number is cut to its first 12 plus the omit string.
     */
    private static final int DEFAULT_LIMIT = 12;


    /**
     * The Handler receives every message from postAction, so it must be usable before any bind or
     * click; contactContent is read here for the short-number check, so it must be non-null at
     * construction.
     */
    public ContactAdapter(Context context, ContactContent contactContent, Handler handler) {
        this.contactContent = contactContent;
        mContext = context;
        versionUtil = new ContactVersionUtil(mContext);
        relationNames = versionUtil.getRelations();
        relationImages = versionUtil.getRelationImages();
        isShortNumberSupported = versionUtil.isShortNumberEnabled(contactContent.getWatchAccount());
        isY01Device = FunSupportUtil.isY01(context);
        this.mHandler = handler;
        relationImgsUtil = new BiSpRelationImgsUtil();
    }

    /**
     * 是否有Header
     */
    public boolean hasWatchAccount() {
        // Header presence is the offset of 1 that every position calculation in this adapter adds
        // or subtracts.
        return contactContent != null && contactContent.getWatchAccount() != null;
    }

    /**
     * 设置通知申请数， 区分 好友申请(友) 和 联系人申请(友)
     */
    public void setApplyCount(int applyCount) {
        // Rebuilds applyContacts and normalContacts but does not notify the RecyclerView, so the
        // caller has to trigger a refresh after changing the count.
        this.applyCount = applyCount;
        refreshApplyContacts();
        refreshNormalContacts();
    }

    /**
     * 获取通知申请数
     */
    public int getApplyCount() {
        return this.applyCount;
    }

    /**
     * 设置联系人申请总数
     */
    public void setApplyContactCount(int applyContactCount) {
        // Same rebuild as setApplyCount; the two lists depend only on the contacts, not on either
        // count.
        this.applyContactCount = applyContactCount;
        refreshApplyContacts();
        refreshNormalContacts();
    }

    /**
     * 刷新联系人中有关联系人申请的数据
     */
    private void refreshApplyContacts() {
        // With a null or empty contact list the method returns without clearing, so applyContacts
        // keeps whatever it held before.
        if (contactContent != null && contactContent.getContacts() != null && !contactContent.getContacts().isEmpty()) {
            applyContacts.clear();
            for (DbContact dbContact : contactContent.getContacts()) {
                // Both a non-null mobile watch id and the APPLY type are required; a contact with
                // the type but no id stays in the normal list.
                if (dbContact.getMobileWatchId() != null && RelationType.APPLY.equals(dbContact.getMobileWatchType())) {
                    applyContacts.add(dbContact);
                }
            }
        }
    }

    /**
     * 刷新不属于联系人申请的联系人
     */
    private void refreshNormalContacts() {
        // Must run after refreshApplyContacts because it subtracts the current applyContacts;
        // removeAll matches by equals, so every entry equal to an apply contact is removed,
        // duplicates included.
        if (contactContent != null && contactContent.getContacts() != null && !contactContent.getContacts().isEmpty()) {
            normalContacts.clear();
            normalContacts.addAll(contactContent.getContacts());
            normalContacts.removeAll(applyContacts);
        }
    }

    /**
     * 获取不属于联系人申请的联系人
     */
    public List<DbContact> getNormalContacts(){
        return normalContacts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return createHeaderViewHolder(parent);
            case TYPE_FRIEND_APPLY:
                return createFriendApplyViewHolder(parent);
            case TYPE_CONTACT_APPLY:
                return createContactApplyViewHolder(parent);
            case TYPE_NO_SHORT_NUMBER:
                return createNoShortNumberViewHolder(parent);
            case TYPE_CONTACT_NORMAL:
            default:
                return createContactNormalViewHolder(parent);
        }
    }

    /**
     * 创建Header ViewHolder
     */
    private ContactHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_header, parent, false);
        return new ContactHeaderViewHolder(view);
    }

    /**
     * 创建好友申请部分 ViewHolder
     */
    private FriendApplyViewHolder createFriendApplyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_apply, parent, false);
        return new FriendApplyViewHolder(view);

    }

    /**
     * 创建联系人申请部分 ViewHolder
     */
    private ContactApplyViewHolder createContactApplyViewHolder(ViewGroup parent) {
        // Friend and contact application rows share one layout but get different holder classes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_apply, parent, false);
        return new ContactApplyViewHolder(view);
    }

    /**
     * 创建没有短号联系人 ViewHolder
     */
    private ContactNoShortNumberViewHolder createNoShortNumberViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_lv_no_short_number_item, parent, false);
        return new ContactNoShortNumberViewHolder(view);
    }

    /**
     * 创建普通联系人部分 ViewHolder
     */
    private ContactNormalViewHolder createContactNormalViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_contact_lv_normal_item, parent, false);
        return new ContactNormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder was created for the same view type, so the casts below match as long as
        // getItemViewType gives the same answer at create and bind time.
        int viewType = getItemViewType(position);
        // Each section index is the adapter position minus the rows in front of that section. With
        // a header, applyCount 2 and applyContactCount 1, position 2 gives friend index 1,
        // position 3 gives contact-apply index 0, and position 5 gives normal index 1.
        int friendApplyPosition = hasWatchAccount() ? (position - 1) : position;
        int contactApplyPosition = hasWatchAccount() ? (position - 1 - applyCount) : (position - applyCount);
        int normalPosition;
        if (hasWatchAccount())
            normalPosition = position - 1 - applyCount - applyContactCount;
        else normalPosition = position - applyCount - applyContactCount;
        switch (viewType) {
            case TYPE_HEADER:
                // The header receives the raw adapter position, which it uses only for logging.
                bindHeaderViewHolder((ContactHeaderViewHolder) holder, position);
                break;
            case TYPE_FRIEND_APPLY:
                bindFriendApplyViewHolder((FriendApplyViewHolder) holder, friendApplyPosition);
                break;
            case TYPE_CONTACT_APPLY:
                bindContactApplyViewHolder((ContactApplyViewHolder) holder, contactApplyPosition);
                break;
            case TYPE_NO_SHORT_NUMBER:
                bindNoShortNumberViewHolder((ContactNoShortNumberViewHolder) holder, normalPosition);
                break;
            case TYPE_CONTACT_NORMAL:
            default:
                bindContactNormalViewHolder((ContactNormalViewHolder) holder, normalPosition);
                break;
        }
    }

    /**
     * 删除条目
     */
    public void removeItem(int position) {
        // position is an adapter position. After the header offset is removed, indexes below
        // applyCount post 446 with the friend-application index, and the next applyContactCount
        // indexes post 401 with the contact-application index. Any other row, the header included,
        // posts nothing. With a header and applyCount 2, adapter position 3 becomes 2, the first
        // contact application, so 401 is posted with 0.
        if (hasWatchAccount()) position--;
        if (position >= 0 && position < applyCount) { // 通知申请
            postAction(position, 446);
        } else if (position - applyCount >= 0 && position - applyCount < applyContactCount) { // 联系人申请
            postAction(position - applyCount, 401);
        }
    }

    /**
     * 填充Header条目数据和事件
     */
    private void bindHeaderViewHolder(final ContactHeaderViewHolder holder, final int position) {
        // Every header bind refills the banner, re-registers its click listeners and posts the
        // share-banner decision message again.
        LogUtil.i("onBindHeaderViewHolder" + position);
        // banner
        fillHeaderInfo(holder);
        //快速添加联系人
        setupMatchContactBanner(holder);
        //更新分享通讯录
        setupShareBanner(holder);

    }

    /**
     * 填充好友申请部分数据和事件
     */
    private void bindFriendApplyViewHolder(final FriendApplyViewHolder holder, final int position) {
        fillFriendApplyViewHolder(holder, position);
    }

    /**
     * 填充联系人申请部分数据和事件
     */
    private void bindContactApplyViewHolder(final ContactApplyViewHolder holder, final int position) {
        fillContactApplyViewHolder(holder, position);
    }

    /**
     * 填充没有短号填充数据和事件
     */
    private void bindNoShortNumberViewHolder(final ContactNoShortNumberViewHolder holder, final int position) {
        fillNoShortNumberViewHolder(holder, position);
    }

    /**
     * 填充普通联系人数据和事件
     */
    private void bindContactNormalViewHolder(final ContactNormalViewHolder holder, final int position) {
        fillContactNormalViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The total is header + applyCount + all contacts; applyContactCount is not added because
        // the application contacts are drawn from the contact list and already counted. A header,
        // 2 friend applications and 10 contacts give 13 rows.
        if (contactContent == null) return 0;
        int baseCount = hasWatchAccount() ? 1 : 0;
        baseCount += applyCount;
        if (contactContent.getContacts() != null) baseCount += contactContent.getContacts().size();
        return baseCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so the header owns position 0 whenever a watch account exists.
        if (position == 0 && hasWatchAccount()) return TYPE_HEADER; // 有Header和第一个条目部分
        int applyEndIndex = (hasWatchAccount() ? 1 : 0) + applyCount;
        if (position < applyEndIndex) return TYPE_FRIEND_APPLY; // Header后面的条目部分
        int theCount = applyEndIndex + applyContactCount;
        if (position < theCount) return TYPE_CONTACT_APPLY; // 联系人申请部分
        // Every row after the application sections uses one of two layouts for the whole list,
        // chosen by the flag captured in the constructor.
        if (!isShortNumberSupported) return TYPE_NO_SHORT_NUMBER; // 不支持短号
        return TYPE_CONTACT_NORMAL; // 普通联系人部分
    }

    /**
     * 设置Header数据(banner)
     */
    private void fillHeaderInfo(final ContactHeaderViewHolder holder) {
        // With no account or an empty watch id nothing is filled, listeners included.
        if (contactContent == null || contactContent.getWatchAccount() == null) {
            return;
        }
        WatchAccount account = contactContent.getWatchAccount();
        String watchId = account.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        // The default head drawable is used both when no path is returned and when the path is not
        // an existing regular file.
        String imgPath = PhoneFolderManager.getHeadImagePath(watchId);
        if (TextUtils.isEmpty(imgPath)) {
            FrescoUtil.with(holder.babyHeadView).setAsCircle().load(R.drawable.bab_head);

        } else {
            File imgFile = new File(imgPath);
            if (imgFile.exists() && imgFile.isFile()) {
                FrescoUtil.with(holder.babyHeadView).setAsCircle().load(imgPath);

            } else {
                FrescoUtil.with(holder.babyHeadView).setAsCircle().load(R.drawable.bab_head);
            }
        }
        holder.nameView.setText(account.getName());

        if (TextUtils.isEmpty(account.getNumber())) {
            String unknownNumber = mContext.getString(R.string.watch_unknown_number);
            holder.numberView.setText(unknownNumber);
        } else {
            holder.numberView.setText(account.getNumber());
        }
        // 文案控制，长度超过12位的短号进行截取并加...
        if (TextUtils.isEmpty(account.getShortNumber())) {
            holder.shortNumberView.setText(mContext.getString(R.string.add_short_number));
        } else {
            // Short numbers up to DEFAULT_LIMIT characters appear whole after the label; longer
            // ones keep their first DEFAULT_LIMIT characters and gain the omit suffix, so a
            // 14-character number shows 12 of them.
            if (account.getShortNumber().length() <= DEFAULT_LIMIT) {
                //不超过固定数值显示全部
                String shortNumber = mContext.getString(R.string.short_number_) + account.getShortNumber();
                holder.shortNumberView.setText(shortNumber);
            } else {
                //超过固定数值显示...
                String cutString = account.getShortNumber().substring(0, DEFAULT_LIMIT);
                String fullCutString = mContext.getString(R.string.short_number_) + cutString + mContext.getString(R.string.short_number_omit);
                holder.shortNumberView.setText(fullCutString);
            }
        }

        // Decided afresh from versionUtil on every bind, independent of isShortNumberSupported.
        if (!versionUtil.isShortNumberEnabled(contactContent.getWatchAccount())) {
            holder.shortNumberView.setVisibility(View.GONE);
        } else {
            holder.shortNumberView.setVisibility(View.VISIBLE);
        }

        holder.babyBgLayout.setBackgroundResource(R.drawable.bg_contact_banner);

        holder.shortNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header actions carry -1 as their index because they refer to no list row.
                postAction(-1, 206);
            }
        });

        holder.editInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(-1, 205);
            }
        });

    }


    /**
     * 快速添加联系人
     */
    private void setupMatchContactBanner(final ContactHeaderViewHolder holder) {
        // The first-use flag is stored per watch under a key built from the current watch id and
        // defaults to true, so the dot shows for each watch until its import entry is tapped once.
        final SharedTool sharedTool = ShareToolManger.getDefaultInstance(mContext);
        final String currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        final String keyWatch = "isFirstUseMatchContact" + currentWatchId;
        if (sharedTool.getBoolean(keyWatch, true)) {
            holder.footerCircleView.setVisibility(View.VISIBLE);
        } else {
            holder.footerCircleView.setVisibility(View.GONE);
        }

        holder.importEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is posted first, then false is saved and the dot hidden; later binds
                // read the saved false and keep the dot hidden.
                postAction(-1, 440);

                //记录用户是否第一次点击
                sharedTool.saveBoolean(keyWatch, false);
                holder.footerCircleView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 分享Banner
     */
    private void setupShareBanner(final ContactHeaderViewHolder holder) {
        // The share banner view itself is always hidden here; the result goes only to the handler,
        // 101 when reminders are allowed and some contact is syncing, 102 otherwise.
        holder.shareBannerView.setVisibility(View.GONE);
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(mContext);
        boolean isNoRemindShare = sharedTool.getBoolean("no_remind_share_key", false);
        if (isNoRemindShare) { // 不再提醒分享
            postAction(-1, 102);
        } else {
            boolean shareIt = refreshSyncingState();
            if (shareIt) { //存在同步中的联系人
                postAction(-1, 101);
            } else {
                postAction(-1, 102);
            }
        }
    }

    /**
     * 填充好友申请部分数据(头像, 名字, 电话号码)
     */
    private void fillFriendApplyViewHolder(final FriendApplyViewHolder holder, final int position) {
        if (contactContent == null || contactContent.getFriendApplys() == null || contactContent.getFriendApplys().isEmpty()) {
            return;
        }
        // Positions outside the friend-application list return without binding.
        if (position >= 0 && position < contactContent.getFriendApplys().size()) {
            FriendApply friendApply = contactContent.getFriendApplys().get(position);
            if (friendApply != null) {
                holder.telView.setText(friendApply.getNumber());
                holder.nameView.setText(friendApply.getName());
                holder.tipView.setText(R.string.remote_add_apply_tip);
                // The head image path is the head directory plus the watch id and the saved-JPG
                // extension; a missing file loads the default friend avatar directly, otherwise
                // that default serves as placeholder and failure image.
                String headUrl = PhoneFolderManager.getHeadImageDir()
                        + friendApply.getWatchId() + FileConstants.IFileName.SAVED_JPG_EXTENSION;
                File file = new File(headUrl);
                if (file.exists()) {
                    FrescoUtil.with(holder.headView).setAsCircle()
                            .setFailureImage(ContextCompat.getDrawable(mContext, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                            .setPlaceHolderImage(ContextCompat
                                    .getDrawable(mContext, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                            .load(headUrl);
                } else {
                    FrescoUtil.with(holder.headView).setAsCircle().load(R.drawable.avatar_img_friend_default);
                }
            }

            // 跳入好友申请信息界面
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The posted index is the friend-application index captured at bind time; both
                    // listeners are attached even when the entry at that index is null.
                    postAction(position, 447);
                }
            });

            // 同意添加好友
            holder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postAction(position, 445);
                }
            });
        }
    }

    /**
     * 填充联系人申请部分(头像，名字，号码)
     */
    private void fillContactApplyViewHolder(final ContactApplyViewHolder holder, final int position) {
        if (contactContent == null || applyContacts == null || applyContacts.isEmpty()) {
            return;
        }
        if (position < 0 || position >= applyContacts.size()) {
            return;
        }
        final DbContact dbContact = applyContacts.get(position);
        // The entry is checked again for a mobile watch id and the APPLY type before binding, and
        // it gets the fixed stranger avatar instead of any stored image.
        if (dbContact.getMobileWatchId() != null && RelationType.APPLY.equals(dbContact.getMobileWatchType())) {
            String name = dbContact.getSalutation();
            setNameText(holder.nameView, name);
            holder.telView.setText(dbContact.getLongNumber());
            FrescoUtil.with(holder.headView).setAsCircle().load(R.drawable.avatar_img_stranger_default);

            // 跳入联系人申请信息界面
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This index is the contact-application index, the same one removeItem posts
                    // with 401.
                    postAction(position, 402);
                }
            });
            // 同意添加联系人
            holder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postAction(position, 400);
                }
            });
        }
    }

    /**
     * 当联系人申请不传昵称时候显示无称呼
     */
    private void setNameText(final TextView nameView, String name) {
        // A null or empty salutation shows the no-name string; anything else goes through
        // truncateName.
        if (name == null || "".equals(name)) {
            name = mContext.getResources().getString(R.string.contact_apply_no_name);
        } else {
            name = truncateName(name);
        }
        nameView.setText(name);
    }

    private String truncateName(final String name) {
        // The measured length comes from StringUtils.getLengthStringByGB2312, while the cut below
        // counts Java chars.
        int length = StringUtils.getLengthStringByGB2312(name);
        if (name == null) {
            return mContext.getResources().getString(R.string.unknown);
        }
        // Names whose GB2312 length is more than 8 are shortened when they have more than 7
        // characters.
        if (length > 8 && name.length() > 7) {
            // A 10-char name whose measured length exceeds 8 becomes its first 7 chars followed by
            // three dots; a name of 7 chars or fewer is returned unchanged whatever its measured
            // length.
            return name.substring(0, 7) + "...";
        } else {
            return name;
        }
    }

    /**
     * 主线程 Handler 更新
     */
    private void postAction(int postion, int code) {
        // The message comes from the handler's pool and is delivered on that handler's thread;
        // what carries the action code and arg1 the row index, or -1.
        Message msg = mHandler.obtainMessage();
        msg.what = code;
        msg.arg1 = postion;
        mHandler.sendMessage(msg);
    }

    /**
     * 填充普通联系人部分
     */
    private void fillContactNormalViewHolder(final ContactNormalViewHolder holder, final int position) {
        // This early return runs before the resync below, so this path cannot fill an empty
        // normalContacts.
        if (contactContent == null || normalContacts == null || normalContacts.isEmpty()) {
            return;
        }
        // When the contact total differs from lastContactsSize, both lists are rebuilt in
        // dependency order and the new size is recorded.
        if (lastContactsSize != contactContent.getContacts().size()) {  // 若联系人数据刷新，同步修正申请联系人列表和普通列表
            refreshApplyContacts();
            refreshNormalContacts();
            lastContactsSize = contactContent.getContacts().size();
        }

        // Positions past the end of normalContacts return without binding.
        if (position >= normalContacts.size()) return;
        final DbContact dbContact = normalContacts.get(position);
        // 设置是否是本人
        if (dbContact.getMobileId() != null && dbContact.getMobileId()
                .equals(AccountInfoApi.getCurrentMobileId(mContext))) {
            // 保存本人的称呼
            if (dbContact.getSalutation() != null) {
                // The current user's own row saves its salutation under contactMeRelation in the
                // default SharedTool store on every bind.
                ShareToolManger.getDefaultInstance(mContext).saveString("contactMeRelation", dbContact.getSalutation());
            }
            // Visibility is set in both branches because holders are reused across rows and would
            // otherwise keep a previous contact's state.
            holder.meView.setVisibility(View.VISIBLE);
        } else {
            holder.meView.setVisibility(View.GONE);
        }
        // 设置是否是管理员
        if (ContactService.ContactType.ADMIN.equals(dbContact.getContactType())) {
            holder.adminView.setVisibility(View.VISIBLE);
        } else {
            holder.adminView.setVisibility(View.GONE);
        }
        // 设置类型图标
        if (dbContact.getMobileWatchId() != null) {
            // Icon precedence: mobile watch id first, then friend watch id, otherwise the plain
            // contact icon.
            FrescoUtil.with(holder.qxView).load(R.drawable.address_book_scanning);
        } else if (dbContact.getFriendWatchId() != null) {
            FrescoUtil.with(holder.qxView).load(R.drawable.address_book_friend);
        } else {
            FrescoUtil.with(holder.qxView).load(R.drawable.address_book_contacts);
        }
        // 设置号码显示
        if (ContactService.ContactType.SCHOOL_PAGE.equals(dbContact.getContactType())) {
            // School-page contacts show the long number without a null check; for other contacts a
            // null long number empties and hides the view.
            holder.telView.setText(dbContact.getLongNumber());
            holder.telView.setVisibility(View.VISIBLE);
        } else if (dbContact.getLongNumber() != null) {
            holder.telView.setText(dbContact.getLongNumber());
            holder.telView.setVisibility(View.VISIBLE);
        } else {
            holder.telView.setText("");
            holder.telView.setVisibility(View.GONE);
        }
        // 设置短号显示
        if (ContactService.ContactType.SCHOOL_PAGE.equals(dbContact.getContactType()))
            holder.telDuanView.setText(mContext.getString(R.string.contact_sp_same_number));
        else if (!TextUtils.isEmpty(dbContact.getShortNumber())) {
            // School-page contacts get a fixed same-number text; others show the label plus their
            // short number, or the add-short-number prompt when it is empty.
            String shortNumber = mContext.getString(R.string.short_number_) + dbContact.getShortNumber();
            holder.telDuanView.setText(shortNumber);
        } else
            holder.telDuanView.setText(mContext.getString(R.string.add_short_number));

        /**
         * Y01 上的好友不显示短号
         */
        if (dbContact.getFriendWatchId() != null && isY01Device) {
            // Only friend contacts on Y01 devices hide the view; every other row makes it visible
            // again, undoing a hide left on a reused holder.
            holder.telDuanView.setVisibility(View.GONE);
        } else {
            holder.telDuanView.setVisibility(View.VISIBLE);
        }

        // 设置名字显示
        String salutation = dbContact.getSalutation();
        // Name precedence: a friend server id shows the friend name, or the friend original name
        // when that is null; school-page contacts and any non-null salutation show the salutation;
        // otherwise the unknown string.
        if (dbContact.getFriendServerId() != null) {
            if (dbContact.getFriendName() != null) {
                holder.nameView.setText(dbContact.getFriendName());
            } else {
                holder.nameView.setText(dbContact.getFriendOriginalName());
            }
        } else if (ContactService.ContactType.SCHOOL_PAGE.equals(dbContact.getContactType())) {
            holder.nameView.setText(dbContact.getSalutation());
        } else if (salutation != null) {
            holder.nameView.setText(dbContact.getSalutation());
        } else {
            holder.nameView.setText(mContext.getString(R.string.unknown));
            holder.nameView.setVisibility(View.VISIBLE);
        }
        // 设置同步的状态
        if (dbContact.getStatus() != null) {
            // Status 0 shows the spinning syncing icon; null or any other status shows the arrow
            // and clears a rotation left on a reused holder.
            if (dbContact.getStatus() == 0) {
                holder.nextView.setImageResource(R.drawable.ic_synchronization);
                startRotation(holder.nextView);
            } else {
                holder.nextView.setImageResource(R.drawable.list_icon_arrow);
                stopRotation(holder.nextView);
            }
        } else {
            holder.nextView.setImageResource(R.drawable.list_icon_arrow);
            stopRotation(holder.nextView);
        }
        // The click index adds applyContactCount to the normal index; with 3 application contacts,
        // normal index 2 posts 5.
        final int contactPosition = position + applyContactCount;
        // 点击事件
        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(contactPosition, 500);
            }
        });

        loadContactAvatar(dbContact, holder.headView);
    }


    /**
     * Binds like fillContactNormalViewHolder, with the same lazy resync and a click index of
     * position plus applyContactCount. This layout has no short-number view, so the short-number
     * step and the Y01 rule are absent.
     */
    private void fillNoShortNumberViewHolder(final ContactNoShortNumberViewHolder holder, final int position) {
        if (contactContent == null || normalContacts == null || normalContacts.isEmpty()) {
            return;
        }
        if (lastContactsSize != contactContent.getContacts().size()) {  // 若联系人数据刷新，同步修正申请联系人列表和普通列表
            refreshApplyContacts();
            refreshNormalContacts();
            lastContactsSize = contactContent.getContacts().size();
        }

        if (position >= normalContacts.size()) return;
        final DbContact dbContact = normalContacts.get(position);
        // 设置是否是本人
        if (dbContact.getMobileId() != null && dbContact.getMobileId()
                .equals(AccountInfoApi.getCurrentMobileId(mContext))) {
            // 保存本人的称呼
            if (dbContact.getSalutation() != null) {
                ShareToolManger.getDefaultInstance(mContext).saveString("contactMeRelation", dbContact.getSalutation());
            }
            holder.meView.setVisibility(View.VISIBLE);
        } else {
            holder.meView.setVisibility(View.GONE);
        }
        // 设置是否是管理员
        if (ContactService.ContactType.ADMIN.equals(dbContact.getContactType())) {
            holder.adminView.setVisibility(View.VISIBLE);
        } else {
            holder.adminView.setVisibility(View.GONE);
        }
        // 设置类型图标
        if (dbContact.getMobileWatchId() != null) {
            FrescoUtil.with(holder.qxView).load(R.drawable.address_book_scanning);
        } else if (dbContact.getFriendWatchId() != null) {
            FrescoUtil.with(holder.qxView).load(R.drawable.address_book_friend);
        } else {
            FrescoUtil.with(holder.qxView).load(R.drawable.address_book_contacts);
        }
        // 设置号码显示
        if (ContactService.ContactType.SCHOOL_PAGE.equals(dbContact.getContactType())) {
            holder.telView.setText(dbContact.getLongNumber());
            holder.telView.setVisibility(View.VISIBLE);
        } else if (dbContact.getLongNumber() != null) {
            holder.telView.setText(dbContact.getLongNumber());
            holder.telView.setVisibility(View.VISIBLE);
        } else {
            holder.telView.setText("");
            holder.telView.setVisibility(View.GONE);
        }
        // 设置名字显示
        String salutation = dbContact.getSalutation();
        if (dbContact.getFriendServerId() != null) {
            if (dbContact.getFriendName() != null) {
                holder.nameView.setText(dbContact.getFriendName());
            } else {
                holder.nameView.setText(dbContact.getFriendOriginalName());
            }
        } else if (ContactService.ContactType.SCHOOL_PAGE.equals(dbContact.getContactType())) {
            holder.nameView.setText(dbContact.getSalutation());
        } else if (salutation != null) {
            holder.nameView.setText(dbContact.getSalutation());
        } else {
            holder.nameView.setText(mContext.getString(R.string.unknown));
            holder.nameView.setVisibility(View.VISIBLE);
        }
        // 设置同步的状态
        if (dbContact.getStatus() != null) {
            if (dbContact.getStatus() == 0) {
                holder.nextView.setImageResource(R.drawable.ic_synchronization);
                startRotation(holder.nextView);
            } else {
                holder.nextView.setImageResource(R.drawable.list_icon_arrow);
                stopRotation(holder.nextView);
            }
        } else {
            holder.nextView.setImageResource(R.drawable.list_icon_arrow);
            stopRotation(holder.nextView);
        }
        final int contactPosition = position + applyContactCount;
        // 点击事件
        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(contactPosition, 500);
            }
        });

        loadContactAvatar(dbContact, holder.headView);
    }
    /**
     * 加载联系人头像
     */
    private void loadContactAvatar(DbContact dbContact, SimpleDraweeView simpleDraweeView) {
        // A contact without a contact id gets no avatar update, so the view keeps its previous
        // image; the stored image path is derived from the contact id.
        if (dbContact == null || simpleDraweeView == null || TextUtils.isEmpty(dbContact.getContactId()))
            return;
        String headFileName = PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId());
        File headFile = new File(headFileName);
        // Order of choice: friend contacts use the stored file or the friend default; school-page
        // contacts get a fixed default; contacts with a salutation use the stored file with a
        // relation- or role-based fallback; the rest get relationImages[9].
        if (dbContact.getFriendServerId() != null) {
            if (headFile.exists()) {
                FrescoUtil.with(simpleDraweeView).setAsCircle()
                        .setFailureImage(ContextCompat.getDrawable(mContext, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                        .setPlaceHolderImage(ContextCompat
                                .getDrawable(mContext, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                        .load(headFileName);
            } else {
                FrescoUtil.with(simpleDraweeView).setAsCircle().load(R.drawable.avatar_img_friend_default);
            }
        } else if (ContactService.ContactType.SCHOOL_PAGE.equals(dbContact.getContactType()))
            FrescoUtil.with(simpleDraweeView).setAsCircle().load(R.drawable.avatar_img_xiaoxunt_default);
        else {
            if (dbContact.getSalutation() != null) {
                // A null role maps to -1, which selects the image for the salutation; any other
                // role selects the image for that role. That image is the placeholder and failure
                // image when the stored file exists, and is loaded directly otherwise.
                int role = dbContact.getRole() == null ? -1 : dbContact.getRole();
                if (role == -1) {
                    if (headFile.exists())
                        FrescoUtil.with(simpleDraweeView).setAsCircle()
                                .setFailureImage(ContextCompat.getDrawable(mContext,
                                        relationImgsUtil.getImgIdByRelation(mContext, dbContact.getSalutation())), ScalingUtils.ScaleType.CENTER_CROP)
                                .setPlaceHolderImage(ContextCompat.getDrawable(mContext,
                                        relationImgsUtil.getImgIdByRelation(mContext, dbContact.getSalutation())), ScalingUtils.ScaleType.CENTER_CROP)
                                .load(headFileName);
                    else
                        FrescoUtil.with(simpleDraweeView).setAsCircle().load(relationImgsUtil.getImgIdByRelation(mContext, dbContact.getSalutation()));
                } else {
                    if (headFile.exists())
                        FrescoUtil.with(simpleDraweeView).setAsCircle()
                                .setPlaceHolderImage(ContextCompat.getDrawable(mContext, relationImgsUtil.getImgIdByRole(mContext, role)), ScalingUtils.ScaleType.CENTER_CROP)
                                .setFailureImage(ContextCompat.getDrawable(mContext, relationImgsUtil.getImgIdByRole(mContext, role)), ScalingUtils.ScaleType.CENTER_CROP)
                                .load(headFileName);
                    else
                        FrescoUtil.with(simpleDraweeView).setAsCircle().load(relationImgsUtil.getImgIdByRole(mContext, role));
                }
            } else
                FrescoUtil.with(simpleDraweeView).setAsCircle().load(relationImages[9]);
        }
    }

    /**
     * 是否存在正在同步的联系人
     */
    private boolean refreshSyncingState() {
        if (contactContent == null) {
            return false;
        }
        if (contactContent.getContacts() == null || contactContent.getContacts().isEmpty()) {
            return false;
        }
        for (DbContact dbContact : contactContent.getContacts()) {
            // A null status counts as 1, not syncing, and the first status 0 ends the scan with
            // true; statuses null, 1, 0 return true on the third contact.
            int status = dbContact.getStatus() == null ? 1 : dbContact.getStatus();
            if (status == 0) {
                // 存在同步
                return true;
            }
        }
        return false;
    }

    /**
     * 开始旋转
     */
    private void startRotation(ImageView imageView) {
        // 创建RotateAnimation对象
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        // 设置循环
        rotate.setRepeatCount(Animation.INFINITE);
        // 设置差速器
        rotate.setInterpolator(new LinearInterpolator());
        // 动画执行的时间(ms)
        rotate.setDuration(1500);
        // 为ImageView添加动画效果
        imageView.setAnimation(rotate);
        // 启动动画
        imageView.startAnimation(rotate);
    }

    /**
     * 停止旋转
     */
    private void stopRotation(ImageView imageView) {
        // Clearing stops the endless rotation from startRotation, a linear full turn every 1500 ms
        // around the view centre.
        imageView.clearAnimation();
    }

    /**
     * 更新单个联系人数据
     */
    public void updateContact(final DbContact dbContact) {
        if (dbContact == null) {
            return;
        }
        // With no contacts nothing is notified; a null or empty list leaves the adapter untouched.
        if (contactContent == null || contactContent.getContacts() == null || contactContent.getContacts().isEmpty()) {
            return;
        }
        // Contacts are matched by index in the normal contact list, offset by the header and the
        // friend-apply and contact-apply rows in front of it.
        int start = (hasWatchAccount() ? 1 : 0) + applyCount + applyContactCount;
        // Lists are rebuilt before searching so the match reflects current contacts. The notified
        // position is start plus the list index: a header, 2 friend applications and 1 contact
        // application give start 4, so a match at index 3 notifies position 7.
        refreshApplyContacts();
        refreshNormalContacts();
        // Only the first contact matching by contact id, or else by friend watch id, is notified;
        // when none match, nothing is refreshed.
        for (int position = 0; position < normalContacts.size(); position++) {
            DbContact normalContact = normalContacts.get(position);

            // 根据联系人id或者好友watchaccountid判断该联系人已经存在 刷新界面对应联系人项目
            if (normalContact.getContactId() != null && normalContact.getContactId().equals(dbContact.getContactId())) {
                notifyItemChanged(position + start);
                return;
            } else if (normalContact.getFriendWatchId() != null
                    && normalContact.getFriendWatchId().equals(dbContact.getFriendWatchId())) {
                notifyItemChanged(position + start);
                return;
            }
        }
    }

}
