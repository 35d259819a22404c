/*
 * Default AIDLTask whose run does nothing and whose call returns null, so a subclass can override
 * just one of them.
 */
package com.brirevan.sync.push;

import android.os.RemoteException;

import com.dodola.rocoo.Hack;
import com.brirevan.sync.IConnectionService;

public class AIDLTaskImpl<T> implements AIDLTask<T> {

    public AIDLTaskImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run(IConnectionService connectionService)
            throws RemoteException {
    }

    @Override
    public T call(IConnectionService connectionService) throws RemoteException {
        return null;
    }

}
