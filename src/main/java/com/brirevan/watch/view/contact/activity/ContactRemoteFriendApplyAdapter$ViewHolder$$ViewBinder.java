/*
 * ButterKnife binder for one row holder of the friend-apply list. bind looks up six required views
 * in the row: the avatar, name, number, tip line, and agree and refuse images. It casts each into
 * the matching holder field, and unbind sets all six back to null.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;

public class ContactRemoteFriendApplyAdapter$ViewHolder$$ViewBinder<T extends ContactRemoteFriendApplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when an id is absent, so the row layout given to the holder must
        // contain all six ids. castView fails in the same way when a view's type does not match
        // its field, for example a TextView where a SimpleDraweeView is expected.
        view = finder.findRequiredView(source, R.id.contact_apply_item_head_iv, "field 'contactApplyItemHeadIv'");
        target.contactApplyItemHeadIv = finder.castView(view, R.id.contact_apply_item_head_iv, "field 'contactApplyItemHeadIv'");
        view = finder.findRequiredView(source, R.id.contact_apply_item_name_tv, "field 'contactApplyItemNameTv'");
        target.contactApplyItemNameTv = finder.castView(view, R.id.contact_apply_item_name_tv, "field 'contactApplyItemNameTv'");
        view = finder.findRequiredView(source, R.id.contact_apply_item_tel_tv, "field 'contactApplyItemTelTv'");
        target.contactApplyItemTelTv = finder.castView(view, R.id.contact_apply_item_tel_tv, "field 'contactApplyItemTelTv'");
        view = finder.findRequiredView(source, R.id.contact_apply_item_tip, "field 'contactApplyItemTip'");
        target.contactApplyItemTip = finder.castView(view, R.id.contact_apply_item_tip, "field 'contactApplyItemTip'");
        view = finder.findRequiredView(source, R.id.contact_apply_item_agree_iv, "field 'contactApplyItemAgreeIv'");
        target.contactApplyItemAgreeIv = finder.castView(view, R.id.contact_apply_item_agree_iv, "field 'contactApplyItemAgreeIv'");
        view = finder.findRequiredView(source, R.id.contact_apply_item_refuse_iv, "field 'contactApplyItemRefuseIv'");
        target.contactApplyItemRefuseIv = finder.castView(view, R.id.contact_apply_item_refuse_iv, "field 'contactApplyItemRefuseIv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row views; nothing else is
        // reset.
        target.contactApplyItemHeadIv = null;
        target.contactApplyItemNameTv = null;
        target.contactApplyItemTelTv = null;
        target.contactApplyItemTip = null;
        target.contactApplyItemAgreeIv = null;
        target.contactApplyItemRefuseIv = null;
    }
}
