/*
 * Declares three calls made across processes: an availability flag, a string request keyed by a
 * method name that returns a string, and a status string.
 */
package com.nd.hilauncherdev.download.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * IPC转发接口
 *
 */
public interface IPluginDownloadForwardService extends IInterface {

    public boolean isAvailable() throws RemoteException;

    public String forwardRequest(String methodName) throws RemoteException;

    public java.lang.String getStatus() throws android.os.RemoteException;
}
