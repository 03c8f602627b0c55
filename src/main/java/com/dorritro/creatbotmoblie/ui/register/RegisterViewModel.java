/*
 * Drives the register and password-change screens by checking typed form fields and sending
 * registration, password-change and verification-code requests through HttpProxy. Each JSON reply
 * is turned into a Result. Network calls subscribe on the IO scheduler and deliver on the main
 * thread, which lets the callbacks call setValue on the LiveData directly. All three requests
 * publish into the same registerResult, so an observer can tell them apart only by the Result it
 * receives. The screen calls loginDataChanged as fields change and one of the request methods on
 * submit.
 */
package com.dorritro.creatbotmoblie.ui.register;

import android.util.Log;
import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.data.BaseModel;
import com.dorritro.creatbotmoblie.data.LoginRepository;
import com.dorritro.creatbotmoblie.data.Result;
import com.dorritro.creatbotmoblie.util.http.HttpProxy;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class  RegisterViewModel extends ViewModel {

    /**
     * Holds the text of the first failed form check. It is never set when the form passes, so
     * observers only ever receive warnings.
     */
    private MutableLiveData<String> registerFormState = new MutableLiveData<>();
    private MutableLiveData<Result> registerResult = new MutableLiveData<>();
    private LoginRepository loginRepository;

    RegisterViewModel() {

    }

    LiveData<String> getRegisterFormState() {
        return registerFormState;
    }

    LiveData<Result> getRegisterResult() {
        return registerResult;
    }

    /**
     * Arguments go to regUser in the order shown. A reply whose code is "1" posts Success carrying
     * the parsed BaseModel; any other code posts Error wrapping the server's message.
     */
    public void register(String code, String userId, String userPwd, String tag) {
        HttpProxy.shard().regUser(code, userId, userPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    BaseModel baseModel = JSON.parseObject(s, BaseModel.class);
                    Log.d("TAG", "register: " + baseModel.code + baseModel.data + baseModel.getMsg());
                    if (baseModel.code.equals("1")) {
                        registerResult.setValue(new Result.Success<>(baseModel));
                    } else {
                        registerResult.setValue(new Result.Error(new Exception(baseModel.getMsg())));
                    }
                }, throwable -> {
                    registerResult.setValue(new Result.Error(new Exception(throwable.getMessage(), throwable)));
                });
    }

    /**
     * Same reply handling as register, so a password change and a registration land in the same
     * registerResult and look alike to the observer.
     */
    public void chgUser(String newPwd, String userId, String ycode, String tag) {
        HttpProxy.shard().chgUser(newPwd, userId, ycode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    BaseModel baseModel = JSON.parseObject(s, BaseModel.class);
                    Log.d("TAG", "register: " + baseModel.code + baseModel.data + baseModel.getMsg());
                    if (baseModel.code.equals("1")) {
                        registerResult.setValue(new Result.Success<>(baseModel));
                    } else {
                        registerResult.setValue(new Result.Error(new Exception(baseModel.getMsg())));
                    }
                }, throwable -> {
                    registerResult.setValue(new Result.Error(new Exception(throwable.getMessage(), throwable)));
                });
    }

    /**
     * A null reply becomes an Error with the yz_fail string. A reply with code "1" also arrives as
     * an Error, carrying the yz_send string, so the "code sent" notice reaches observers through
     * the error branch as a message. Stream errors go to the empty handler and post nothing.
     */
    public void getCode(String userName, String tag) {
        HttpProxy.shard().getCode(userName, tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (null == s){
                        registerResult.setValue(new Result.Error(new Exception(MyApplication.getContext().getString(R.string.yz_fail))));
                        return;
                    }
                    BaseModel baseModel = JSON.parseObject(s, BaseModel.class);
                    Log.d("TAG", "getCode: " + baseModel.code + baseModel.data + baseModel.getMsg());
                    if (baseModel.code.equals("1")) {
                        registerResult.setValue(new Result.Error(new Exception(MyApplication.getContext().getString(R.string.yz_send))));
                    } else {
                        registerResult.setValue(new Result.Error(new Exception(baseModel.getMsg())));
                    }
                }, throwable -> {
                });
    }

    /**
     * Checks run in a fixed order and only the first failure is posted: username, then both
     * passwords, then code length, then equality. For example, "a@b" fails the email pattern and
     * posts warning_1 even when the passwords are empty. code must be non-null, or length()
     * throws.
     */
    public void loginDataChanged(String username, String code, String password, String password2) {
        if (!isUserNameValid(username)) {
            registerFormState.setValue(MyApplication.getContext().getString(R.string.warning_1));
        } else if (!isPasswordValid(password) || !isPasswordValid(password2)) {
            registerFormState.setValue(MyApplication.getContext().getString(R.string.warning_3));
        } else if (code.length() < 4) {
            registerFormState.setValue(MyApplication.getContext().getString(R.string.warning_5));
        } else if (null != password && null != password && !password.equals(password2)) {
            registerFormState.setValue(MyApplication.getContext().getString(R.string.warning_2));
        }
    }

    /**
     * Text containing "@" must match the full Android email pattern. Any other non-blank text
     * passes, so "bob" is valid but "bob@" is not.
     */
    private boolean isUserNameValid(String username) {
        if (username == null) {
            return false;
        }
        if (username.contains("@")) {
            return Patterns.EMAIL_ADDRESS.matcher(username).matches();
        } else {
            return !username.trim().isEmpty();
        }
    }

    /**
     * Length is counted after trimming, so "abc123" passes with 6 characters while "abc12 " trims
     * to 5 and fails.
     */
    private boolean isPasswordValid(String password) {
        return password != null && password.trim().length() > 5;
    }
}
