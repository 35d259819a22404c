package com.brirevan.component.api.system;

import java.util.Date;

/**
 * 系统时间服务: the app's clock, set from the server's time.
 */
public interface ISystemTimeService {

    Date getCurrentDate();
}
