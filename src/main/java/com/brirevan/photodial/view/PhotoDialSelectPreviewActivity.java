/*
 * Full-screen swipeable preview of image paths, with a toggle that adds or removes the current
 * image from the selection and a horizontal strip of thumbnails for the selected images. initData
 * must run before initView, because the pager and strip adapters are built from previewImages and
 * selectedImages. currentPosition is shared by the page listener, check and updateCheckState,
 * which redraws the numbered badge and the highlighted thumbnail. The selection is capped at six,
 * counting notExistCount, and every exit returns it under "selectImages" with RESULT_OK.
 */
package com.brirevan.photodial.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.adapter.PhotoPreviewAdapter;
import com.brirevan.photodial.adapter.PhotoPreviewThumbAdapter;
import com.brirevan.photodial.util.ManyPhotoUtil;
import com.brirevan.photodial.widget.PhotoPreviewViewPager;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.util.ArrayList;
import java.util.List;

public class PhotoDialSelectPreviewActivity extends BaseActivity implements View.OnClickListener, PhotoPreviewThumbAdapter.OnClickListener {
    private static final String TAG = "PhotoDialSelectPreviewActivity";

    /**
     * Indexed by pager position; selectedImages keeps selection order, and badge numbers follow
     * that order.
     */
    private List<String> previewImages;
    private ArrayList<String> selectedImages;
    private int currentPosition;
    private TextView checkText;
    private TextView nextText;
    private RelativeLayout checkLayout;
    private RelativeLayout backLayout;
    private PhotoPreviewViewPager viewPager;
    private RecyclerView thumbRecyclerView;
    private PhotoPreviewThumbAdapter thumbAdapter;
    /**
     * Offset from the "notExistInListSize" extra (default 0), added both to the selection size for
     * the six-image cap and to each badge number.
     */
    private int notExistCount;
    /**
     * Built on first need and reused afterwards.
     */
    private Dialog limitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_dial_select_preview);
        initData();
        initView();
    }

    private void initData() {
        previewImages = ManyPhotoUtil.getPhotoPaths();
        selectedImages = getIntent().getStringArrayListExtra("selectImages");
        // Defaults to 0, the first image.
        currentPosition = getIntent().getIntExtra("position", 0);
        notExistCount = getIntent().getIntExtra("notExistInListSize", 0);
        // An empty list is only logged; setup continues.
        if (CollectionUtil.isEmpty(previewImages)) {
            LogUtil.e(TAG, "onCreate -->  preview images is empty ");
        }
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
    }

    private void initView() {
        checkText = (TextView) findViewById(R.id.tv_check);
        nextText = (TextView) findViewById(R.id.tv_next);
        checkLayout = (RelativeLayout) findViewById(R.id.rl_check);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        viewPager = (PhotoPreviewViewPager) findViewById(R.id.vp_preview);
        thumbRecyclerView = (RecyclerView) findViewById(R.id.rv_photo);

        checkLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        thumbAdapter = new PhotoPreviewThumbAdapter(selectedImages, this);

        thumbRecyclerView.setAdapter(thumbAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbRecyclerView.setLayoutManager(linearLayoutManager);

        PhotoPreviewAdapter previewAdapter = new PhotoPreviewAdapter(previewImages, this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with both swipes and setCurrentItem calls, so
                // check always acts on the visible image.
                currentPosition = position;
                updateCheckState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(previewAdapter);
        // Called after setAdapter so the pager has pages to jump to.
        viewPager.setCurrentItem(currentPosition);
        // Deferred to a later pass of the main message queue after onCreate, so the initial badge
        // and thumbnail highlight are applied once the views are attached.
        thumbRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateCheckState();
            }
        });
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return false;
    }

    private void check() {
        final String image = previewImages.get(currentPosition);
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            // Only adding is capped; removing always works. For example, notExistCount 2 with four
            // selected gives 6 ≥ 6, so the dialog shows and nothing is added.
            if (notExistCount + selectedImages.size() >= 6) {
                showLimitDialog();
                return;
            } else {
                selectedImages.add(image);
            }
        }

        // The strip is refreshed first so that updateCheckState highlights a position in the new
        // list.
        thumbAdapter.refresh();
        updateCheckState();
    }

    private void updateCheckState() {
        if (selectedImages.contains(previewImages.get(currentPosition))) {
            checkText.setBackgroundResource(R.drawable.ic_photo_selected);
            // The badge shows notExistCount + index + 1; with notExistCount 2 and index 0 it reads
            // "3".
            checkText.setText(String.valueOf(notExistCount + selectedImages.indexOf(previewImages.get(currentPosition)) + 1));

        } else {
            checkText.setBackgroundResource(R.drawable.ic_photo_unselected);
            checkText.setText(null);
        }

        // This is -1 when the image is not selected, and it is passed to the thumbnail adapter as
        // is.
        final int position = selectedImages.indexOf(previewImages.get(currentPosition));
        thumbAdapter.setSelectedPosition(position);
        thumbAdapter.notifyDataSetChanged();

        // Index 0 and -1 do not scroll; only later thumbnails are brought into view.
        if (position > 0) {
            thumbRecyclerView.smoothScrollToPosition(position);
        }
    }

    private void next() {
        finishWithResult();
    }

    private void showLimitDialog() {
        if (limitDialog == null) {
            String title = getString(R.string.photo_dial_select_limit_title);
            // "6" is formatted into the text to match the literal cap used in check.
            String content = String.format(getString(R.string.photo_dial_select_limit_desc), "6");
            String rightString = getString(R.string.i_known);
            SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, content, rightString);
            singleBtnConfirmBean.setContentTextGravity(Gravity.CENTER);
            singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                }
            });
            limitDialog = DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false);
        }
        // The isShowing guard keeps repeated check taps from showing the same dialog again while
        // it is open.
        if (limitDialog != null && !limitDialog.isShowing()) {
            DialogUtil.showDialog(limitDialog);
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Shared by next, the back button and the system back press, so leaving always returns the
     * current selection and never discards changes.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectImages", selectedImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; finishWithResult already calls finish.
        finishWithResult();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fullscreen flags are reapplied on every focus change, gain or loss, for example
        // around the limit dialog.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_check) {
            check();
        } else if (view.getId() == R.id.tv_next) {
            next();
        } else if (view.getId() == R.id.rl_back) {
            finishWithResult();
        }
    }

    @Override
    public void onPhotoClick(int position) {
        // position indexes selectedImages; the pager jumps only if that path is also in
        // previewImages, and the page change then fires onPageSelected, which refreshes the check
        // state.
        if (previewImages.contains(selectedImages.get(position))) {
            viewPager.setCurrentItem(previewImages.indexOf(selectedImages.get(position)), true);
        }
    }
}
