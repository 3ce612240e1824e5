/*
 * Client side of the forwarding interface, used when the service lives in another process. Each
 * call packs its arguments into a Parcel and sends it through the held IBinder with a transaction
 * code from the stub. It then unpacks the reply. The stub's onTransact reads fields in the same
 * order these methods write them, so both sides must change together. Parcels are recycled in
 * finally even when transact or readException throws.
 */
package com.nd.hilauncherdev.download.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC转发接口
 *
 */
final class IPluginDownloadForwardServiceProxy implements IPluginDownloadForwardService {
    private IBinder mRemote;

    IPluginDownloadForwardServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public boolean isAvailable() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(IPluginDownloadForwardServiceStub.DESCRIPTOR);
            // Flags 0 makes the call synchronous, so transact blocks until the remote side has
            // written its reply.
            mRemote.transact(IPluginDownloadForwardServiceStub.TRANSACTION_isAvailable, _data, _reply, 0);
            // Rethrows any exception the stub reported, before the result is read.
            _reply.readException();
            // The stub sends the boolean as the int 1 or 0; any nonzero value reads as true.
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public String forwardRequest(String methodName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(IPluginDownloadForwardServiceStub.DESCRIPTOR);
            _data.writeString(methodName);
            mRemote.transact(IPluginDownloadForwardServiceStub.TRANSACTION_forwardRequest, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public java.lang.String getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(IPluginDownloadForwardServiceStub.DESCRIPTOR);
            mRemote.transact(IPluginDownloadForwardServiceStub.TRANSACTION_getStatus, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }


}
