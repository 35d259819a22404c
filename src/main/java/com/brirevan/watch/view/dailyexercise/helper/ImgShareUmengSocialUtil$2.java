package com.brirevan.watch.view.dailyexercise.helper;

import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.umeng.UmengShareInfo;
import com.brirevan.watch.service.umeng.UmengShareInfoKV;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;

import java.util.List;

class ImgShareUmengSocialUtil$2 implements BaseHttp.BaseResultListener {
    final ImgShareUmengSocialUtil shareUtil;

    ImgShareUmengSocialUtil$2(ImgShareUmengSocialUtil shareUtil) {
        this.shareUtil = shareUtil;
    }

    @Override
    public void onSuccess(Object response) {
        // Reserializes the untyped response and parses it back as a list of key/value pairs.
        List umengShareInfoKVs = (List)JSONUtil.fromJson(JSONUtil.toJson(response), List.class, new Class[]{UmengShareInfoKV.class});
        // An empty or null list leaves share info unset; this attempt downloads nothing.
        if(umengShareInfoKVs != null && umengShareInfoKVs.size() > 0) {
            final UmengShareInfo info = new UmengShareInfo();

            for (UmengShareInfoKV kv : (List<UmengShareInfoKV>) umengShareInfoKVs) {
                // Unknown keys are logged and skipped; for a repeated key the last value wins.
                switch (kv.getK()) {
                    case "901":
                        info.setTitle(kv.getV());
                        break;
                    case "902":
                        info.setContent(kv.getV());
                        break;
                    case "903":
                        info.setShareUrl(kv.getV());
                        break;
                    case "904":
                        info.setImgUrl(kv.getV());
                        break;
                    default:
                        LogUtil.logError("no this type.");
                        break;
                }
            }

            // Share info is stored only after the image download, so text-only info is never used
            // if the download fails.
            ICloudservice.downloadFile(this.shareUtil.context, info.getImgUrl(), new ImgShareUmengSocialUtil$2$1(this, info));
        }

    }

    @Override
    public void onFailure(CodeWapper codeWapper) {
        if (this.shareUtil.context == null) {
            LogUtil.logTrace("error code:" + codeWapper);
            return;
        }
        LogUtil.logTrace(this.shareUtil.context.getString(R.string.about_get_share_info_fail) + ",error code:" + codeWapper);
    }
}
