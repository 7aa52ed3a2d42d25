/*
 * Singleton that runs lists of benchmark items in a bound BenchmarkService and relays the
 * service's callbacks to one listener. start must come first: it stores the context and sync flag,
 * which later binding and runs use. submit either calls run on an already connected service or
 * binds and holds the items in the connection, which runs them in onServiceConnected. One callback
 * stub serves both paths and posts most callbacks to the main-looper handler. The stub tracks the
 * item in progress so that a disconnect can report it cancelled before onFinish. release unbinds
 * and resets service and connection.
 */
package video.wrapper_vesdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.benchmark.BenchmarkService;

import java.util.ArrayList;
import java.util.List;

public class BenchmarkManager {
  private static final String TAG = "BenchmarkManager";
  /**
   * volatile is needed for the double-checked locking in getInstance, so other threads see a fully
   * constructed instance.
   */
  private static volatile BenchmarkManager instance;
  private BenchmarkListener listener;
  private Context context;
  private boolean sync = false;
  private IBMManager service;
  private boolean bound;
  private BenchmarkServiceConnection connection = null;

  /**
   * Shared by the connection and by direct service.run calls, so pendingItem tracking covers both
   * paths.
   */
  private BenchmarkCallbackStub callback = new BenchmarkCallbackStub();

  /**
   * Bound to the main looper, so every posted listener call runs on the main thread.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  private BenchmarkManager() {
  }

  public static BenchmarkManager getInstance() {
    if (instance == null) {
      synchronized (BenchmarkManager.class) {
        if (instance == null) {
          instance = new BenchmarkManager();
        }
      }
    }
    return instance;
  }

  public void setListener(BenchmarkListener listener) {
    this.listener = listener;
  }

  /**
   * Must precede submit: bindService builds its Intent from this context, and sync is passed with
   * each run.
   */
  public void start(Context context, boolean sync) {
    this.context = context;
    this.sync = sync;
    BenchmarkController.getInstance().init(this.context, callback, sync);
  }

  /**
   * When no service is connected, the items wait in the connection and run once the service
   * connects. Both branches return true, whether or not binding succeeds.
   */
  public boolean submit(List<BenchmarkItem> items) throws RemoteException {
    if (service == null) {
      if (connection == null) {
        connection = new BenchmarkServiceConnection(callback);
      }
      // setItems replaces any earlier pending items, so a second submit before connection runs
      // only the latest list.
      connection.setItems(items);
      bindService(connection);
      return true;
    } else {
      service.run(items, callback, sync);
      return true;
    }
  }

  /**
   * bound is set only when bindService returns true, and unbindService checks it before unbinding;
   * exceptions are passed to listener.onFailure.
   */
  private void bindService(ServiceConnection connection) {
    try {
      Intent intent = new Intent(context, BenchmarkService.class);
      intent.setPackage(context.getPackageName());
      boolean bind = context.bindService(intent, connection,
          Context.BIND_AUTO_CREATE);
      if (bind) {
        bound = true;
      }
    } catch (Throwable throwable) {
      listener.onFailure(throwable);
    }
  }

  private void post(Runnable runnable) {
    handler.post(runnable);
  }

  /**
   * Does nothing while no service is connected.
   */
  public void stop() {
    Log.i(TAG, "stopBenchmark: ");
    try {
      if (service != null) {
        service.stop();
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      listener.onFailure(throwable);
    }
  }

  public void release() {
    unbindService();
  }

  /**
   * Clears service and connection only when bound, so the next submit creates a new connection and
   * binds again.
   */
  private void unbindService() {
    try {
      Log.i(TAG, "unBindBenchmarkService called");
      if (bound) {
        context.unbindService(connection);
        service = null;
        bound = false;
        connection = null;
      }
    } catch (Throwable throwable) {
      listener.onFailure(throwable);
    }
  }

  /**
   * For example {1, 2} gives "1 2 " with a trailing space, and null gives an empty string.
   */
  private String formatLongs(long[] longs) {
    if (longs == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < longs.length; i++) {
      builder.append(longs[i]);
      builder.append(" ");
    }
    return builder.toString();
  }

  class BenchmarkCallbackStub extends TaskCallback.Stub {
    /**
     * Item the service last reported through onDetail; onResult clears it and a disconnect reads
     * it.
     */
    BenchmarkItem pendingItem;

    private BenchmarkCallbackStub() {
    }

    @Override
    public void onResult(final TaskResult ret) {
      post(new Runnable() {
        @Override
        public void run() {
          // Cleared before notifying, so a later disconnect does not report an already finished
          // item as cancelled.
          pendingItem = null;
          if (getOuter().listener != null) {
            listener.onSuccess(ret);
          }
        }
      });
    }

    @Override
    public void onResultWithMessage(final TaskResult ret, final String message) {
      post(new Runnable() {
        @Override
        public void run() {
          // Reports the cancellation first, then, only if a message came with it, a failure
          // carrying that message.
          if (listener != null) {
            listener.onCancelled(ret);
          }
          if (message != null && listener != null) {
            listener.onFailure(new Throwable(message));
          }
        }
      });

    }

    /**
     * Unlike the other callbacks this one is not posted, so the listener runs on whichever thread
     * delivers the call.
     */
    @Override
    public void onError(String error) {
      if (error != null && listener != null) {
        listener.onFailure(new Throwable(error));
      }
    }

    @Override
    public void onDetail(final BenchmarkItem item) {
      post(new Runnable() {
        @Override
        public void run() {
          pendingItem = item;
        }
      });
    }

    @Override
    public void onBatch(final List results, final String tag, final boolean append) {
      post(new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            listener.onResults(results, tag, append);
          }
        }
      });
    }

    final BenchmarkManager getOuter() {
      return BenchmarkManager.this;
    }
  }

  class BenchmarkServiceConnection implements ServiceConnection {
    public BenchmarkCallbackStub callback;

    /**
     * A private copy, so later changes to the caller's list do not alter the queued run.
     */
    private List<BenchmarkItem> pendingItems = new ArrayList<>();

    BenchmarkServiceConnection(BenchmarkCallbackStub callback) {
      this.callback = callback;
    }

    public void setItems(List<BenchmarkItem> items) {
      pendingItems.clear();
      pendingItems.addAll(items);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
      // Stored in the outer field so later submits call run directly instead of binding again.
      service = IBMManager.Stub.asInterface(binder);
      if (service != null) {
        try {
          service.run(pendingItems, callback, sync);
          Log.i(TAG, "onServiceConnected: ");
        } catch (RemoteException e) {
          e.printStackTrace();
          listener.onFailure(e);
          // If the first run fails, unbinding resets service and connection so a later submit can
          // bind again.
          unbindService();
        }
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      // With service cleared, the next submit binds again; any item still in progress is reported
      // with CODE_CANCELLED before onFinish.
      service = null;
      if (listener != null) {
        if (callback.pendingItem != null) {
          listener.onCancelled(new TaskResult(callback.pendingItem, TaskResult.CODE_CANCELLED,
              "ServiceDisconnected", null, null));
        }
        listener.onFinish();
      }
    }
  }
}
