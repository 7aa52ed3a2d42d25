/*
 * Defines the Binder callback through which a benchmark run reports back: single results, results
 * with a message, per-item detail, an error string and batches of results. It uses the same
 * Stub/Proxy pattern as IBMManager. Proxy writes the arguments into a Parcel after the interface
 * token, and Stub.onTransact reads them back in the same order and invokes the local
 * implementation. Each Parcelable argument is preceded by an int flag, 1 when an object follows
 * and 0 for null, so null results and items survive the trip. Each call is a blocking transaction
 * whose reply is checked for a remote exception.
 */
package video.wrapper_vesdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface TaskCallback extends IInterface {
    void onResult(TaskResult result);
    void onResultWithMessage(TaskResult result, String message);
    void onDetail(BenchmarkItem item);
    void onError(String deviceCapability);
    void onBatch(List task_results, String extraMessage, boolean multiLevel);

    abstract class Stub extends Binder implements TaskCallback {
        private static final String DESCRIPTOR = "com.benchmark.IBenchmarkTaskCallback";

        /**
         * The five codes follow the interface's method order from FIRST_CALL_TRANSACTION. Stub and
         * Proxy must agree on each one, so inserting a method in the middle shifts every code
         * after it.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResultWithMessage = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onDetail = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onBatch = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static TaskCallback asInterface(IBinder obj) {
            if((obj == null)){
                return null;
            }else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A TaskCallback created in this same process comes back as itself, so its methods
                // run directly on the calling thread with no Parcel involved.
                return ((iin != null) && (iin instanceof TaskCallback)) ? (TaskCallback) iin : new Proxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    TaskResult result = null;
                    // This reads the 1 or 0 flag that Proxy writes before the object. Skipping it
                    // would misalign every later read from the Parcel.
                    if(data.readInt() != 0){
                        result = TaskResult.CREATOR.createFromParcel(data);
                    }
                    this.onResult(result);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onResultWithMessage:
                    data.enforceInterface(DESCRIPTOR);
                    TaskResult resultWithMessage = null;
                    if (data.readInt() != 0) {
                        resultWithMessage = TaskResult.CREATOR.createFromParcel(data);
                    }
                    // The message is read only after the optional result, matching
                    // Proxy.onResultWithMessage, which writes the string last. When the result was
                    // null, no TaskResult bytes sit between the flag and the string.
                    this.onResultWithMessage(resultWithMessage, data.readString());
                    reply.writeNoException();

                    return true;
                case TRANSACTION_onDetail:
                    data.enforceInterface(DESCRIPTOR);
                    BenchmarkItem item = null;
                    if (data.readInt() != 0) {
                        item = BenchmarkItem.CREATOR.createFromParcel(data);
                    }
                    this.onDetail(item);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // onError carries a bare String, which may be null because writeString and
                    // readString both allow it.
                    this.onError(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBatch:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the list, then the string, then
                    // the int flag are read in exactly the order Proxy.onBatch writes them.
                    // Splitting these into locals must keep that order. List elements are rebuilt
                    // with this class's loader.
                    this.onBatch(data.readArrayList(this.getClass().getClassLoader()), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        // Rethrows a checked exception without declaring it, since the interface methods declare none.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
            // Lets each Proxy method pass on a RemoteException even though the TaskCallback
            // methods declare no checked exceptions.
            throw (T) throwable;
        }

        static class Proxy implements TaskCallback {
            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(TaskResult result) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(result != null) {
                        data.writeInt(1);
                        // writeToParcel is called directly rather than writeParcelable, so no
                        // class name is written. The Stub side therefore decodes with
                        // TaskResult.CREATOR explicitly.
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResultWithMessage(TaskResult result, String extra_message) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(extra_message);
                    this.remote.transact(TRANSACTION_onResultWithMessage, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDetail(BenchmarkItem item) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(item != null) {
                        data.writeInt(1);
                        // Uses the same flag-then-body layout as onResult, and Stub decodes it
                        // with BenchmarkItem.CREATOR.
                        item.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onDetail, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String deviceCapability) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceCapability);
                    this.remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBatch(List result_list, String extra_message, boolean isRewarded) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeList stores each element together with its type, so every element must
                    // be something Parcel can write, such as a Parcelable TaskResult.
                    data.writeList(result_list);
                    data.writeString(extra_message);
                    // The boolean is sent as 1 or 0, and Stub treats any nonzero int as true.
                    data.writeInt(isRewarded ? 1 : 0);
                    this.remote.transact(TRANSACTION_onBatch, data, reply, 0);
                    // readException rethrows any exception the callback implementation raised and
                    // reported in the reply, so the producer sees failures in the callback.
                    reply.readException();
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                } finally {
                    // Recycling in finally returns both pooled Parcels even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
