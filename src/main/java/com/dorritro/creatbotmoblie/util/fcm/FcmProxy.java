/*
 * Process-wide entry point for the push API that delegates every call to one FcmImpl and adds
 * subscribeOn(Schedulers.io()), so the blocking HTTP call runs on an IO thread instead of the
 * caller's. Results still arrive on that IO thread, so callers that touch UI add observeOn
 * themselves, as FcmTokenManager does.
 */
package com.dorritro.creatbotmoblie.util.fcm;

import com.dorritro.creatbotmoblie.data.bean.DeviceMessageBean;
import com.dorritro.creatbotmoblie.data.bean.FcmTokenResult;
import com.dorritro.creatbotmoblie.data.bean.PageResult;
import com.dorritro.creatbotmoblie.data.bean.ReadAllResult;
import com.dorritro.creatbotmoblie.data.bean.SystemNotificationBean;
import com.dorritro.creatbotmoblie.data.bean.UnreadCountBean;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FcmProxy implements FcmApi {

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static final class SingleHolder {
        private static final FcmProxy INSTANCE = new FcmProxy();
    }

    public static FcmProxy getInstance() {
        return SingleHolder.INSTANCE;
    }

    private final FcmApi mImpl;

    private FcmProxy() {
        // The single FcmImpl, and with it one OkHttpClient, is shared by every caller of the
        // proxy.
        mImpl = new FcmImpl();
    }

    @Override
    public Observable<FcmTokenResult> uploadToken(String platform, String deviceModel, String fcmToken, String language) {
        return mImpl.uploadToken(platform, deviceModel, fcmToken, language).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<PageResult<DeviceMessageBean>> getMessages(int page, int size) {
        return mImpl.getMessages(page, size).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<PageResult<SystemNotificationBean>> getNotifications(int page, int size, String language) {
        return mImpl.getNotifications(page, size, language).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ReadAllResult> readAll(String type) {
        return mImpl.readAll(type).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> readNotification(long id) {
        return mImpl.readNotification(id).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> readMessage(long id) {
        return mImpl.readMessage(id).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UnreadCountBean> getUnreadCount() {
        return mImpl.getUnreadCount().subscribeOn(Schedulers.io());
    }
}
