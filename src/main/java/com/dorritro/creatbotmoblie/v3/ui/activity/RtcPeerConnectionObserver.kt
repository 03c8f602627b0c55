/*
 * Bridges WebRTC peer-connection events to the control activity. Each callback first calls the
 * adapter's base method. It then either only logs, or posts to the activity's uiScope on the main
 * thread before touching views or activity state. Connection changes either reattach video or show
 * a failure dialog. Gathered candidates are handed to the activity to send to the remote side.
 * Incoming video tracks are attached to the remote renderer, and remote data channels are stored
 * and set up by their label.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.PeerConnectionObserverAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.VideoTrack

/**
 * Keeps a direct reference to the activity and writes its videoTrack on the main thread. It
 * assigns the data-channel fields directly on the callback thread.
 */
class RtcPeerConnectionObserver (// 外部类实例引用
    private val activity: KlipperControlActivity) :
    PeerConnectionObserverAdapter("app") {

    // 连接状态变化
    override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
        super.onIceConnectionChange(iceConnectionState)
        // The callback runs on a WebRTC thread, so all view work is moved to Dispatchers.Main
        // through the activity's uiScope.
        activity.uiScope.launch(Dispatchers.Main) {
            LogUtils.logGGQ("WebRTC onIceConnectionChange: ${iceConnectionState}")
            when (iceConnectionState) {
                // Both CONNECTED and COMPLETED mean a working path, so either one asks the
                // activity to reattach video; the activity decides whether anything is needed.
                PeerConnection.IceConnectionState.CONNECTED,
                PeerConnection.IceConnectionState.COMPLETED -> {
                    LogUtils.logGGQ("WebRTC 连接成功")
                    activity.reattachVideoTrackIfNeeded()
                }
                // Only FAILED shows the dialog; NEW, CHECKING, DISCONNECTED and CLOSED fall into
                // the empty branch and are only logged.
                PeerConnection.IceConnectionState.FAILED -> {
                    LogUtils.logGGQ("WebRTC 连接失败")
                    activity.showSocketDialog(activity.getResString(R.string.connected_failed))
                }
                else -> {}
            }
        }
    }

    // ICE Candidate
    override fun onIceCandidate(iceCandidate: IceCandidate?) {
        super.onIceCandidate(iceCandidate)
        // A null candidate is ignored and nothing is sent.
        if (iceCandidate != null) {
            // An UNKNOWN adapter type only adds a log line; the candidate is still forwarded.
            if ("UNKNOWN" == iceCandidate.adapterType.toString()){
                LogUtils.logGGQ("WebRTC UNKNOWN")
            }
            LogUtils.logGGQ("WebRTC onIceCandidate-》: ${iceCandidate.sdp}")
            LogUtils.logGGQ("onIceCandidate===>${iceCandidate.sdp}")
            // Every non-null candidate is forwarded as soon as it is gathered, separately from the
            // delayed full-SDP send in CreateOfferObserver.
            activity.sendIceCandidateToRemote(iceCandidate)
        }
    }

    // ICE 收集状态变化
    override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState?) {
        super.onIceGatheringChange(iceGatheringState)
        // The gathering state is only logged here.
        if (iceGatheringState != null) {
            LogUtils.logGGQ("onIceGatheringChange===>${iceGatheringState.name}")
            if ( iceGatheringState === PeerConnection.IceGatheringState.COMPLETE) {
            }
        }
    }

    // 添加流
    override fun onAddStream(mediaStream: MediaStream?) {
        super.onAddStream(mediaStream)
        // 确保在主线程执行以下代码
        activity.uiScope.launch(Dispatchers.Main) {
            // Only the first video track of the stream is rendered; if the stream, its tracks, the
            // binding or the renderer is null, nothing is attached.
            activity.binding?.svrRemoteRenderer?.let { mediaStream?.videoTracks?.firstOrNull()?.addSink(it) }
        }
    }

    /**
     * Only delegates to the base class; video is attached in onTrack instead.
     */
    override fun onAddTrack(rtpReceiver: RtpReceiver?, mediaStreams: Array<MediaStream>?) {
        super.onAddTrack(rtpReceiver, mediaStreams)
    }

    override fun onTrack(transceiver: RtpTransceiver?) {
        super.onTrack(transceiver)
        // 关键点1：打印onTrack回调触发
        LogUtils.logGGQ("=== onTrack 回调开始 ===")


        // 关键点2：检查收发器
        if (transceiver != null) {
            // 关键点3：判断是否为视频轨道
            if (transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                // 关键点4：获取视频轨道
                val track = transceiver.receiver.track()

                // 关键点5：打印轨道详细信息
                LogUtils.logGGQ("""
                发现视频轨道:
                - 轨道类型: ${track?.kind()}
                - 轨道ID: ${track?.id()}
                - 启用状态: ${track?.enabled()}
                - 轨道状态: ${track?.state()}
            """.trimIndent())

                // The receiver's track may be null or non-video; only a VideoTrack reaches the
                // renderer, though its details are logged either way.
                if (track is VideoTrack) {
                    // The try wraps only the launch call; the block inside runs later on the main
                    // thread, outside this catch.
                    try {
                        activity.uiScope.launch(Dispatchers.Main) {
                            // If the binding or renderer is null, the whole block is skipped and
                            // activity.videoTrack is left unchanged.
                            activity.binding?.svrRemoteRenderer?.let { remoteRenderer ->
                                activity.videoTrack?.removeSink(remoteRenderer)
                                // 在UI线程中添加视频流到渲染器
                                activity.videoTrack = track
                                // The previous track's sink is removed before the swap, so only
                                // one track feeds the renderer after a new onTrack.
                                track.addSink(remoteRenderer)
                                // 确保视频轨道已启用
                                track.enabled = true

                                LogUtils.logGGQ("addSink 调用成功！")

                                // 隐藏加载视图
                                activity.binding?.loading?.toGone()
                                // Replaces the loading placeholder with the renderer once the
                                // track has a sink.
                                remoteRenderer.toVisible()

                                // 强制视图更新
                                remoteRenderer.requestLayout()
                                // requestLayout together with invalidate forces the newly visible
                                // view to be measured and redrawn.
                                remoteRenderer.invalidate()
                            }
                        }


                    } catch (e: Exception) {
                        // 捕获可能的异常
                        LogUtils.logGGQ("onTrack中addSink异常: ${e.message}")
                    }
                }
            }



        }

        // This line runs on the callback thread, so it may be logged before the main-thread attach
        // has run.
        LogUtils.logGGQ("=== onTrack 回调结束 ===")
    }


    // 数据通道收到
    override fun onDataChannel(dataChannel: DataChannel?) {
        super.onDataChannel(dataChannel)
        if (dataChannel != null) {
            // Channels opened by the remote side arrive here, and only the two labels below are
            // kept; any other label is ignored.
            LogUtils.logGGQ("WebRTC onDataChannel:${dataChannel.label()}")
            // 检查是否是我们需要的 dataChannel
            when (dataChannel.label()) {
                "http" -> {
                    // 保存 http 数据通道
                    activity.httpDataChannel = dataChannel
                    // The field is stored before setup, so code that reads httpDataChannel during
                    // or after setup finds this channel.
                    activity.setupHttpDataChannel (dataChannel)
                }
                "websocket" -> {
                    // 保存 websocket 数据通道
                    activity.wsDataChannel = dataChannel
                    // Same order for the websocket channel: store it first, then set it up.
                    activity.setupWsDataChannel (dataChannel)
                }
            }
        }
    }

}
