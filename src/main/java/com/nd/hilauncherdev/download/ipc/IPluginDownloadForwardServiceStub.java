/*
 * Server side of the forwarding interface. This Binder subclass decodes each incoming call in
 * onTransact, runs the matching abstract method and writes its result back. Callers enter through
 * asInterface, which returns the local object when the binder belongs to the same process and
 * wraps any other binder in the proxy. Subclasses supply isAvailable, forwardRequest and
 * getStatus.
 */
package com.nd.hilauncherdev.download.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC转发接口
 *
 */
public abstract class IPluginDownloadForwardServiceStub extends Binder implements IPluginDownloadForwardService
{
    /**
     * The proxy writes this as the interface token and enforceInterface checks it here, so both
     * processes must use exactly this string.
     */
    static final String DESCRIPTOR = "com.nd.hilauncherdev.webconnect.downloadmanage.model.IPluginDownloadForwardService";
    /**
     * The proxy sends these codes and onTransact switches on them, so both ends rely on these
     * offsets from FIRST_CALL_TRANSACTION.
     */
    static final int TRANSACTION_isAvailable = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_forwardRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);

    public IPluginDownloadForwardServiceStub() {
        // Registers this object under the descriptor so that queryLocalInterface in asInterface
        // finds it within the same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static IPluginDownloadForwardService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }

        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IPluginDownloadForwardService))) {
            return ((IPluginDownloadForwardService) iin);
        }

        return new IPluginDownloadForwardServiceProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

        switch (code) {
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_isAvailable: {
                // Throws a SecurityException if the token the caller wrote does not match the
                // descriptor.
                data.enforceInterface(DESCRIPTOR);
                boolean b = this.isAvailable();
                reply.writeNoException();
                reply.writeInt(((b) ? (1) : (0)));
                return true;
            }

            case TRANSACTION_forwardRequest: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();

                String _result = this.forwardRequest(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }

            case TRANSACTION_getStatus: {
                data.enforceInterface(DESCRIPTOR);

                String _result = this.getStatus();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }

        }

        // Codes not handled above fall back to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
    }


}
