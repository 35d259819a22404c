package com.brirevan.component.serviceimpl;

import com.brirevan.component.api.system.ISystemTimeService;
import com.brirevan.system.time.SystemTimeControl;

import java.util.Date;

/**
 * The app's clock as the system module keeps it: the server's time once fetched, else the
 * phone's.
 */
public class SystemTimeServiceImpl implements ISystemTimeService {

    @Override
    public Date getCurrentDate() {
        return SystemTimeControl.getCurrentDate();
    }
}
