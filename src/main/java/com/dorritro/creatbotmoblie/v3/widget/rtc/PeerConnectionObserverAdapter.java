/*
 * Implements WebRTC's PeerConnection.Observer so that every connection event is only written to
 * the log through LogUtils.logQ, each line prefixed with the caller's tag. Object arguments such
 * as candidates, streams, transceivers and data channels are turned into JSON with GsonUtils
 * before logging. No callback keeps state or acts on the connection, so any real handling has to
 * come from overriding these methods.
 */
package com.dorritro.creatbotmoblie.v3.widget.rtc;

import com.blankj.utilcode.util.GsonUtils;
import com.dorritro.creatbotmoblie.v3.utils.LogUtils;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;

public class PeerConnectionObserverAdapter implements PeerConnection.Observer {
    private String tag;

    public PeerConnectionObserverAdapter(String tag) {
        // The arrow suffix is added once here, so a tag of "pub" gives lines like
        // "pub------------->onIceCandidate:{...}".
        this.tag = tag+"------------->";
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        LogUtils.logQ(tag+"onSignalingChange:"+signalingState.name());
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        LogUtils.logQ(tag+"onIceConnectionChange："+iceConnectionState.name());
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        LogUtils.logQ(tag+"onIceConnectionReceivingChange："+receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        LogUtils.logQ(tag+"onIceGatheringChange："+iceGatheringState.name());
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // The candidate is logged as Gson's reflective JSON of the object rather than through its
        // toString.
        LogUtils.logQ(tag+"onIceCandidate:"+ GsonUtils.toJson(iceCandidate));
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // Each removed candidate gets its own log line; an empty array logs nothing, and a null
        // array would throw on iteration.
        for (IceCandidate iceCandidate:iceCandidates
             ) {
            LogUtils.logQ(tag+"onIceCandidatesRemoved:"+ GsonUtils.toJson(iceCandidate));
        }
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        LogUtils.logQ(tag+"onAddStream:"+GsonUtils.toJson(mediaStream));
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        // The interface's default onTrack runs before the transceiver is logged.
        PeerConnection.Observer.super.onTrack(transceiver);
        LogUtils.logQ(tag+"onTrack:"+GsonUtils.toJson(transceiver));
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        LogUtils.logQ(tag+"onRemoveStream:"+GsonUtils.toJson(mediaStream));
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        LogUtils.logQ(tag+"onDataChannel:"+GsonUtils.toJson(dataChannel));
    }

    @Override
    public void onRenegotiationNeeded() {
        LogUtils.logQ(tag+"onRenegotiationNeeded");
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        // The receiver is logged first, then one extra line per associated stream, so an empty
        // stream array leaves only the receiver line.
        LogUtils.logQ(tag+"onAddTrack:"+GsonUtils.toJson(rtpReceiver));
        for (MediaStream mediaStream:mediaStreams
                ) {
            LogUtils.logQ(tag+"onAddTrack:"+GsonUtils.toJson(mediaStream));
        }
    }
}
