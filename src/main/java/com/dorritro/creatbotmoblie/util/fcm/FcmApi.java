package com.dorritro.creatbotmoblie.util.fcm;

import com.dorritro.creatbotmoblie.data.bean.DeviceMessageBean;
import com.dorritro.creatbotmoblie.data.bean.FcmTokenResult;
import com.dorritro.creatbotmoblie.data.bean.PageResult;
import com.dorritro.creatbotmoblie.data.bean.ReadAllResult;
import com.dorritro.creatbotmoblie.data.bean.SystemNotificationBean;
import com.dorritro.creatbotmoblie.data.bean.UnreadCountBean;

import io.reactivex.rxjava3.core.Observable;

/**
 * FCM 推送 / 消息/通知 接口
 */
public interface FcmApi {

    /** 上报 FCM token / 设备信息 */
    Observable<FcmTokenResult> uploadToken(String platform, String deviceModel, String fcmToken, String language);

    /** 设备消息分页 */
    Observable<PageResult<DeviceMessageBean>> getMessages(int page, int size);

    /** 系统通知分页（按语言） */
    Observable<PageResult<SystemNotificationBean>> getNotifications(int page, int size, String language);

    /** 按类型一键已读 */
    Observable<ReadAllResult> readAll(String type);

    /** 单条系统通知已读 */
    Observable<Boolean> readNotification(long id);

    /** 单条设备消息已读 */
    Observable<Boolean> readMessage(long id);

    /** 未读数 */
    Observable<UnreadCountBean> getUnreadCount();
}
