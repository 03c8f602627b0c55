/*
 * A single process-wide Netty event loop group of four threads, shared until cleanup() shuts it
 * down gracefully.
 */
package com.dorritro.creatbotmoblie.v3.widget.asocket

import io.netty.channel.nio.NioEventLoopGroup

object NettyManager {

    val eventLoopGroup = NioEventLoopGroup(4)

    fun cleanup() {
        eventLoopGroup.shutdownGracefully()
    }
}
