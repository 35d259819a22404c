package com.brirevan.im.core.common.voice;

import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.request.RequestEntityFactory;
import com.brirevan.im.core.common.request.entity.RequestEntity;

/**
 * Sends a voice in slices to one account.
 */
public class SingleSliceSender extends SliceSender {

    SingleSliceSender(IMInternal imInternal, long sendTo) {
        super(imInternal, sendTo);
    }

    @Override
    protected RequestEntity createSliceEntity(int sliceIndex, byte[] data) {
        return RequestEntityFactory.getInstance(imInternal.getContext()).createSingleMessageRequestEntity(
                AccountStore.getAccount(imInternal.getContext()).getImAccountId(), sendTo, SLICE_MSG_TYPE,
                groupId, data, imInternal.getPushInfo().getRegistId(), 0, sliceIndex);
    }
}
