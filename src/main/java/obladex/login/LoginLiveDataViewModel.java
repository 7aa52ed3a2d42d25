/*
 * Holds one MutableLiveData of the login UserInfoResponse, and every getter call returns the same
 * instance, so the code that posts and the code that observes share it.
 */
package obladex.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class LoginLiveDataViewModel extends ViewModel {
    private final MutableLiveData<UserInfoResponse> loginLiveData = new MutableLiveData<>();

    public MutableLiveData<UserInfoResponse> getLoginLiveData() {
        return loginLiveData;
    }
}
