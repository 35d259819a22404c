package com.brirevan.contact.interfaces;

/**
 * 关联的手表类型   1管理员 、2监护人、3申请绑定（尚未确定的）、4拒绝绑定
 */

public interface IMobileWatchType {
    //管理员
    Integer ADMIN = 1;
    //监护人
    Integer GUARDIAN = 2;
    //申请绑定
    Integer APPLY_BIND = 3;
    //拒绝绑定
    Integer REFUSE_BIND = 4;
}
