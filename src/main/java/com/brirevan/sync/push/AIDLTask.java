/*
 * Unit of work run against an IConnectionService: run returns nothing, call returns a T.
 */
package com.brirevan.sync.push;

import android.os.RemoteException;

import com.brirevan.sync.IConnectionService;

public interface AIDLTask<T> {

    public void run(IConnectionService connectionService) throws RemoteException;

    public T call(IConnectionService connectionService) throws RemoteException;

}
