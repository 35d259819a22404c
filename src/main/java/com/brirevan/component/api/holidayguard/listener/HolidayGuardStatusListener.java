package com.brirevan.component.api.holidayguard.listener;

import com.brirevan.component.api.holidayguard.event.HomePageEvent;

/**
 * Description : HolidayGuard 状态更新监听器
 *
 */
public interface HolidayGuardStatusListener {
    /**
     * 更新HolidayGuard状态
     *
     * @param event {@link HomePageEvent}
     */
    void updateHolidayGuardStatus(HomePageEvent event);
}
