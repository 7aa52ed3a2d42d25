/*
 * Defines a cross-process Binder interface for submitting a list of tasks with a TaskCallback and
 * for stopping them, in the usual AIDL shape. Stub is the receiving side: asInterface hands back
 * the local object when caller and service share a process, and otherwise wraps the IBinder in
 * Proxy. Proxy writes each call into a Parcel after the interface token and sends it under a
 * transaction code. Stub.onTransact reads it back in the same order and calls the implementation's
 * run or stop, so both sides depend on matching codes and argument order.
 */
package video.wrapper_vesdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IBMManager extends IInterface {
    void run(List task, TaskCallback cb, boolean atOnce) throws RemoteException;
    void stop() ;

    //stub
    abstract class Stub extends Binder implements IBMManager {
        private static final String DESCRIPTOR = "com.benchmark.IBMManager";

        /**
         * Codes are assigned by position starting at FIRST_CALL_TRANSACTION. A new method must
         * take the next code on both Stub and Proxy, and reordering breaks peers built against the
         * old numbering.
         */
        static final int TRANSACTION_run = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBMManager asInterface(IBinder obj) {
            if((obj == null)){
                return null;
            }else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // queryLocalInterface returns an object only when obj is a Stub living in this
                // process, so same-process calls skip Parcel marshalling entirely.
                return ((iin != null) && (iin instanceof IBMManager)) ? (IBMManager) iin : new Proxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_run:
                    // enforceInterface rejects a Parcel whose leading token is not this
                    // DESCRIPTOR, catching a caller bound to a different interface.
                    data.enforceInterface(DESCRIPTOR);

                    List tasks = data.readArrayList(this.getClass().getClassLoader());
                    TaskCallback cb = TaskCallback.Stub.asInterface(data.readStrongBinder());
                    // The boolean travels as an int, matching the 1 or 0 that Proxy.run writes,
                    // and any nonzero value is read as true.
                    boolean atonce = data.readInt() == 0 ? false : true;
                    this.run(tasks, cb, atonce);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    data.enforceInterface(DESCRIPTOR);

                    this.stop();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        // Rethrows a checked exception without declaring it, since the interface methods declare none.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
            // T is inferred as RuntimeException at the call site, so the compiler accepts the
            // throw, yet the original RemoteException object propagates unchanged. The
            // RuntimeException return type only lets callers write "throw".
            throw (T) throwable;
        }

        //proxy
        static class Proxy implements IBMManager {
            private IBinder remote;
            Proxy(IBinder binder) { remote = binder;}

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void run(List descriptors, TaskCallback callback, boolean usePriority) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeList(descriptors);
                    // A null callback is sent as a null binder, which
                    // TaskCallback.Stub.asInterface turns back into null on the receiving side.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(usePriority ? 1 : 0);
                    remote.transact(TRANSACTION_run, data, reply, 0);
                    // readException rethrows on this side any exception that the remote wrote into
                    // the reply in place of writeNoException.
                    reply.readException();
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                }finally {
                    // Both Parcels come from a shared pool. They are recycled in finally so they
                    // return to it even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
