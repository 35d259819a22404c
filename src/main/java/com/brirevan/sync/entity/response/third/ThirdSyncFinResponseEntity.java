package com.brirevan.sync.entity.response.third;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;
import com.brirevan.sync.entity.response.ResponseEntity;

/**
 * Ends a third-party sync.
 */
@CommandValue(115)
public class ThirdSyncFinResponseEntity extends ResponseEntity {
    /** 包名 */
    @TagValue(10)
    private String pkgName;

    /** 别名 */
    @TagValue(11)
    private String alias;

    /** 同步键 */
    @TagValue(12)
    private long syncKey;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }
}
