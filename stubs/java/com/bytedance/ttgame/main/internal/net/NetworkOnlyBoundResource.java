// Stands in for the vendor network library's request-to-LiveData adapter.
package com.bytedance.ttgame.main.internal.net;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public abstract class NetworkOnlyBoundResource<T> {
    protected abstract LiveData<ApiResponse<T>> createCall();

    public LiveData<Resource<T>> asLiveData() {
        MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();
        result.setValue(new Resource<>(Resource.Status.LOADING, null, null, null));
        result.addSource(createCall(), response -> result.setValue(response.isSuccessful()
                ? new Resource<>(Resource.Status.SUCCESS, response.body, null, response.logId)
                : new Resource<>(Resource.Status.ERROR, null, response.errorMessage, response.logId)));
        return result;
    }
}
