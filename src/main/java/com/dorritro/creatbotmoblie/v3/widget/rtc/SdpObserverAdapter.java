/*
 * Implements SdpObserver by logging each offer/answer create or set outcome through
 * LogUtils.logGGQ. The event name comes first and the prefixed tag second.
 */
package com.dorritro.creatbotmoblie.v3.widget.rtc;

import com.dorritro.creatbotmoblie.v3.utils.LogUtils;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class SdpObserverAdapter implements SdpObserver {
    private String tag;

    public SdpObserverAdapter(String tag) {
        // With the arrow before the tag, a tag "offer" logs as "onSetSuccess------------->offer".
        this.tag = "------------->" + tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // The created SessionDescription is neither stored nor applied here.
        LogUtils.logGGQ("onCreateSuccess" + tag);
    }

    @Override
    public void onSetSuccess() {
        LogUtils.logGGQ("onSetSuccess" + tag);
    }

    @Override
    public void onCreateFailure(String error) {
        LogUtils.logGGQ("onCreateFailure" + tag);
    }

    @Override
    public void onSetFailure(String error) {
        LogUtils.logGGQ("onSetFailure" + tag+"---->"+error);
    }
}
