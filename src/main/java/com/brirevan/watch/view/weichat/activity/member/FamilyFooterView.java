/*
 * Footer under the family list that shows up to four round head images of the phone's other
 * watches, an add-watch row and a clear-cache entry. The head paths come from an observable of all
 * watches, which a function filters and turns into file paths. The paths are shown in four
 * ViewStub slots that are inflated the first time they are needed and hidden again at each
 * refresh. Clicks on the two entries go to an OnFooterClickListener set by the owner. listHeadView
 * starts a load, and showAddWatch calls it before revealing the add row.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.data.common.util.ObjectUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.util.AccountUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class FamilyFooterView extends LinearLayout {

    /**
     * Number of head slots; prepareHeadViews fills exactly this many.
     */
    private static final int MAX_HEAD = 4;

    private View addWatch;
    private ViewGroup mMemberView;
    /**
     * Slot i holds either the ViewStub from the layout or, once it has been inflated, the view
     * that replaced it.
     */
    @NonNull
    private List<View> mHeadViews = new ArrayList<>(MAX_HEAD);
    /**
     * Looked up at click time, so it may be set after construction.
     */
    private OnFooterClickListener mOnClickListener;

    public FamilyFooterView(Context context) {
        super(context);
        initView();
    }

    public FamilyFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_member_footer, this, true);
        // Must follow the inflate call, because the stub ids are found among the children that
        // were just added.
        prepareHeadViews();
        addWatch = view.findViewById(R.id.rl_add_watch_rl);
        View clearCache = view.findViewById(R.id.tv_clear_cache_tv);
        OnClickListener clickLis = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no footer listener is set.
                if (mOnClickListener != null) {
                    if (v.getId() == R.id.rl_add_watch_rl) {
                        mOnClickListener.onAddWatchClicked();
                    }
                    if (v.getId() == R.id.tv_clear_cache_tv) {
                        mOnClickListener.onClearCacheClicked();
                        // The analytics event is sent after the callback has run.
                        BehaviorUtil.clickEvent(getContext(), "Chat_ClearRecord", "weichat", null);
                    }
                }
            }
        };
        addWatch.setOnClickListener(clickLis);
        clearCache.setOnClickListener(clickLis);
    }

    @NonNull
    private Observable<List<String>> getMemberHeads() {
        // The conversion below holds the application context instead of the view's own context.
        final Context context = getContext().getApplicationContext();
        return StateManager.getStateManager().getAllWatchesAsync(context)
                .r(new Func1<List<WatchAccount>, List<String>>() {
                    @Override
                    public List<String> call(List<WatchAccount> watches) {
                        // The phone id, the current watch id and the family dialog's accounts are
                        // read once per emission and reused for every watch in the list.
                        String mobileId = AccountUtil.getMobileId(context);
                        String currentWatchId = AccountUtil.getWatchId(context);
                        DialogAccountServiceImpl dialogAccountService =
                                DialogAccountServiceImpl.getInstance(context);
                        String familyDialogId = AccountUtil.getFamilyChatDialogId(currentWatchId);
                        List<DialogAccount> dialogAccounts =
                                dialogAccountService.getDialogAccounts(familyDialogId);

                        List<String> heads;
                        // A null list is passed on as null, and onNext then leaves all slots
                        // hidden.
                        if (watches == null) {
                            heads = null;
                        } else {
                            heads = new ArrayList<>();
                            for (WatchAccount watch : watches) {
                                String watchId = watch.getWatchId();
                                MobileWatch mobileWatch =
                                        MobileWatchServiceImpl.getInstance(context)
                                                .getByMobileIdAndWatchId(mobileId, watchId);
                                // Watches with no binding record for this phone, or with a record
                                // that has no bind type, are left out.
                                if (mobileWatch == null
                                        || mobileWatch.getBindType() == null) {
                                    continue;
                                }

                                // Any other watch that MergerActivity.isAlreadyMergered finds
                                // among the family dialog's accounts is left out.
                                if (!currentWatchId.equals(mobileWatch.getWatchId())
                                        && MergerActivity.isAlreadyMergered(dialogAccounts, mobileWatch.getWatchId())) {
                                    continue;
                                }

                                if (watchId.equals(currentWatchId)) { // 当前手表不显示
                                    continue;
                                }

                                // The path is added whether or not a file exists there; the
                                // existence check happens when the image is loaded.
                                String filePath = PhoneFolderManager.getHeadImagePath(watchId);
                                heads.add(filePath);
                            }
                        }

                        return heads;
                    }
                });
    }

    public void listHeadView() { // 显示家人头像
        // Hides the slots first, so heads from an earlier load do not stay visible when the new
        // list is shorter.
        resetHeadView();
        showFamilyMemberHeadImage(getMemberHeads());
    }

    private void showFamilyMemberHeadImage(@NonNull Observable<List<String>> memberHead) {
        // Failures from the watch lookup or the conversion reach onError and are only logged.
        ObjectUtils.requireNonNull(memberHead)
                .a(AndroidSchedulers.a())
                .b(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(@Nullable List<String> heads) {
                        LogUtil.d("showFamilyMemberHeadImage: heads=" + heads);
                        if (heads == null) return;

                        try {
                            // Heads fill the rightmost slots. With 2 paths, i starts at 2, so they
                            // go to slots 2 and 3 and slots 0 and 1 stay hidden. With 5 paths, i
                            // starts at -1, so the first get throws, the catch below handles it,
                            // and no head is shown.
                            int i = MAX_HEAD - heads.size();
                            for (String head : heads) {
                                View view = mHeadViews.get(i);
                                // The first use of a slot inflates its stub and stores the result,
                                // so later refreshes find a real view and only make it visible
                                // again.
                                if (view instanceof ViewStub) {
                                    view = ((ViewStub) view).inflate();
                                    mHeadViews.set(i, view);
                                } else {
                                    view.setVisibility(View.VISIBLE);
                                }

                                i++;
                                // The cast needs every stub to inflate to a SimpleDraweeView.
                                FrescoUtil.Builder builder = FrescoUtil
                                        .with((SimpleDraweeView) view)
                                        .setAsCircle();

                                File file = new File(head);
                                // A missing path, or a path that is not a regular file, falls back
                                // to the bundled default head image.
                                if (file.exists() && file.isFile()) {
                                    builder.load(head);
                                } else {
                                    builder.load(R.drawable.bab_head);
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            LogUtil.e("showFamilyMemberHeadImage: ", "获得的图片超过四张!!", e);
                        }
                    }
                });
    }

    /**
     * The order of this list sets the slot order, which the right-aligned filling in onNext
     * depends on.
     */
    private void prepareHeadViews() {
        mHeadViews.add(findViewById(R.id.stub_family_head0));
        mHeadViews.add(findViewById(R.id.stub_family_head1));
        mHeadViews.add(findViewById(R.id.stub_family_head2));
        mHeadViews.add(findViewById(R.id.stub_family_head3));
    }

    /**
     * Takes a footer listener; this is an overload of View.setOnClickListener, not a replacement
     * for it.
     */
    public void setOnClickListener(OnFooterClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * 不显示添加手表
     */
    public void hideAddWatch() {
        addWatch.setVisibility(GONE);
    }

    /** 隐藏全部头像 */
    private void resetHeadView() {
        for (View view : mHeadViews) {
            // Stubs that have not been inflated are already invisible, so only inflated image
            // views need to be hidden.
            if (view instanceof SimpleDraweeView) {
                view.setVisibility(GONE);
            }
        }
    }


    /** 显示添加手表 */
    public void showAddWatch() {
        // The heads are reloaded each time the add row is shown.
        listHeadView();
        addWatch.setVisibility(VISIBLE);
    }

    interface OnFooterClickListener {

        void onAddWatchClicked();

        void onClearCacheClicked();

    }
}
