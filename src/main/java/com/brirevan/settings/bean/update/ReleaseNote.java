package com.brirevan.settings.bean.update;

import java.util.List;

/**
 * 新版本的更新说明，AppVersion.releaseNote 的 JSON 内容：每条说明一行
 */
public class ReleaseNote {

    private List<String> release;

    public List<String> getRelease() {
        return release;
    }

    public void setRelease(List<String> release) {
        this.release = release;
    }
}
