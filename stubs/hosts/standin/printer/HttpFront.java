// Stand-in printer (a device that can't be had here), written from the app's requests: HTTP and ws://host/websocket on one port.
package standin.printer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpContent;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrameAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.util.concurrent.GlobalEventExecutor;

/**
 * The printer's TCP port (80 by default) on its own loopback address: plain HTTP requests go to the
 * {@link ApiDispatcher} (run on a worker pool, since a G-code script may wait for a heater), a multipart
 * POST /server/files/upload is decoded here, GET /webcam/?action=stream is an MJPEG stream, and an
 * upgrade on /websocket becomes a JSON-RPC session of the {@link JsonRpcHandler}.
 */
final class HttpFront {
    private static final int MAX_BODY = 256 * 1024 * 1024;

    private final PrinterServer server;
    private final ExecutorService workers;
    private NioEventLoopGroup boss;
    private NioEventLoopGroup io;
    private Channel listener;
    private final ChannelGroup clients = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);

    HttpFront(PrinterServer server, ExecutorService workers) {
        this.server = server;
        this.workers = workers;
    }

    synchronized void start() throws InterruptedException {
        if (listener != null) {
            return;
        }
        boss = new NioEventLoopGroup(1);
        io = new NioEventLoopGroup(2);
        ServerBootstrap b = new ServerBootstrap()
                .group(boss, io)
                .channel(NioServerSocketChannel.class)
                .option(ChannelOption.SO_REUSEADDR, true)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        clients.add(ch);
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(MAX_BODY), new Handler());
                    }
                });
        try {
            listener = b.bind(new InetSocketAddress(server.getAddress(), server.getPort())).sync().channel();
        } catch (RuntimeException | InterruptedException e) {
            stopGroups();
            throw e;
        }
    }

    synchronized void stop() {
        if (listener == null) {
            return;
        }
        listener.close().awaitUninterruptibly();
        listener = null;
        clients.close().awaitUninterruptibly();
        stopGroups();
    }

    private void stopGroups() {
        if (boss != null) {
            boss.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
            io.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
        }
        boss = null;
        io = null;
    }

    synchronized boolean isRunning() {
        return listener != null;
    }

    /** One connection: HTTP until it upgrades, then WebSocket frames. */
    private final class Handler extends SimpleChannelInboundHandler<Object> implements JsonRpcHandler.Session {
        private WebSocketServerHandshaker handshaker;
        private Channel channel;

        @Override
        public void send(String text) {
            Channel ch = channel;
            if (ch != null && ch.isActive()) {
                ch.writeAndFlush(new TextWebSocketFrame(text));
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
            if (msg instanceof FullHttpRequest) {
                http(ctx, (FullHttpRequest) msg);
            } else if (msg instanceof WebSocketFrame) {
                frame(ctx, (WebSocketFrame) msg);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            if (handshaker != null) {
                server.getJsonRpc().close(this);
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }

        private void http(ChannelHandlerContext ctx, FullHttpRequest req) {
            if (!req.decoderResult().isSuccess()) {
                reply(ctx, req, ApiDispatcher.Reply.error(400, "Bad Request"), false);
                return;
            }
            String uri = req.uri();
            int q = uri.indexOf('?');
            String rawPath = q < 0 ? uri : uri.substring(0, q);
            String path = ApiDispatcher.Request.decode(rawPath);
            boolean keepAlive = HttpUtil.isKeepAlive(req);

            if (path.equals("/websocket")) {
                if (!"websocket".equalsIgnoreCase(req.headers().get(HttpHeaderNames.UPGRADE))) {
                    reply(ctx, req, ApiDispatcher.Reply.error(400, "Can \"Upgrade\" only to \"WebSocket\"."), keepAlive);
                    return;
                }
                upgrade(ctx, req);
                return;
            }
            ApiDispatcher.Request r = new ApiDispatcher.Request(req.method().name(), uri);
            r.path = path;
            r.uuid = req.headers().get("uuid");
            if (path.startsWith("/webcam") && "stream".equals(r.query.get("action")) && req.method() == HttpMethod.GET) {
                stream(ctx);
                return;
            }
            String contentType = req.headers().get(HttpHeaderNames.CONTENT_TYPE, "").toLowerCase(Locale.ROOT);
            if (req.method() == HttpMethod.POST && contentType.startsWith("multipart/form-data")) {
                upload(ctx, req, r, keepAlive);
                return;
            }
            r.rawBody = req.content().toString(StandardCharsets.UTF_8);
            r.body = parseBody(r.rawBody, contentType);
            workers.execute(() -> reply(ctx, req, server.getDispatcher().handle(r), keepAlive));
        }

        private JSONObject parseBody(String text, String contentType) {
            String t = text.trim();
            if (t.startsWith("{")) {
                try {
                    return JSON.parseObject(t);
                } catch (RuntimeException e) {
                    return null;
                }
            }
            if (contentType.startsWith("application/x-www-form-urlencoded") && !t.isEmpty()) {
                ApiDispatcher.Request form = new ApiDispatcher.Request("POST", "/?" + t);
                return new JSONObject(new LinkedHashMap<String, Object>(form.query));
            }
            return null;
        }

        private void upload(ChannelHandlerContext ctx, FullHttpRequest req, ApiDispatcher.Request r, boolean keepAlive) {
            HttpPostRequestDecoder decoder = null;
            String fileName = null;
            byte[] data = null;
            Map<String, String> fields = new LinkedHashMap<>();
            try {
                decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
                for (InterfaceHttpData part : decoder.getBodyHttpDatas()) {
                    if (part instanceof FileUpload && "file".equals(part.getName())) {
                        FileUpload f = (FileUpload) part;
                        fileName = f.getFilename();
                        data = ByteBufUtil.getBytes(f.getByteBuf());
                    } else if (part instanceof Attribute) {
                        fields.put(part.getName(), ((Attribute) part).getValue());
                    }
                }
            } catch (Exception e) {
                reply(ctx, req, ApiDispatcher.Reply.error(400, "Bad upload: " + e.getMessage()), keepAlive);
                return;
            } finally {
                if (decoder != null) {
                    decoder.destroy();
                }
            }
            if (data == null) {
                reply(ctx, req, ApiDispatcher.Reply.error(400, "No file part named 'file'"), keepAlive);
                return;
            }
            String name = fileName;
            byte[] bytes = data;
            workers.execute(() -> reply(ctx, req, server.getDispatcher().upload(name, bytes, fields, r.uuid, false), keepAlive));
        }

        private void reply(ChannelHandlerContext ctx, FullHttpRequest req, ApiDispatcher.Reply reply, boolean keepAlive) {
            byte[] body = reply.bytes();
            FullHttpResponse resp = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(reply.status),
                    Unpooled.wrappedBuffer(body));
            resp.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.type());
            resp.headers().set(HttpHeaderNames.CONTENT_LENGTH, body.length);
            resp.headers().set(HttpHeaderNames.SERVER, "standin-printer");
            if (keepAlive) {
                resp.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
                ctx.writeAndFlush(resp);
            } else {
                resp.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
                ctx.writeAndFlush(resp).addListener(ChannelFutureListener.CLOSE);
            }
            server.log(req.method().name() + " " + req.uri() + " -> " + reply.status);
        }

        private void upgrade(ChannelHandlerContext ctx, FullHttpRequest req) {
            String host = req.headers().get(HttpHeaderNames.HOST, server.getAddress());
            WebSocketServerHandshakerFactory factory =
                    new WebSocketServerHandshakerFactory("ws://" + host + "/websocket", null, true, MAX_BODY);
            handshaker = factory.newHandshaker(req);
            if (handshaker == null) {
                WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
                return;
            }
            channel = ctx.channel();
            handshaker.handshake(ctx.channel(), req).addListener(f -> {
                if (f.isSuccess()) {
                    ctx.pipeline().addBefore(ctx.name(), "ws-aggregator", new WebSocketFrameAggregator(MAX_BODY));
                    server.getJsonRpc().open(this);
                    server.log("websocket opened from " + ctx.channel().remoteAddress());
                }
            });
        }

        private void frame(ChannelHandlerContext ctx, WebSocketFrame frame) {
            if (frame instanceof CloseWebSocketFrame) {
                handshaker.close(ctx.channel(), (CloseWebSocketFrame) frame.retain());
                return;
            }
            if (frame instanceof PingWebSocketFrame) {
                ctx.writeAndFlush(new PongWebSocketFrame(frame.content().retain()));
                return;
            }
            if (frame instanceof TextWebSocketFrame || frame instanceof BinaryWebSocketFrame) {
                String text = frame.content().toString(StandardCharsets.UTF_8);
                workers.execute(() -> {
                    String resp = server.getJsonRpc().handle(text, this);
                    if (resp != null) {
                        send(resp);
                    }
                });
            }
        }

        private void stream(ChannelHandlerContext ctx) {
            DefaultHttpResponse resp = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
            resp.headers().set(HttpHeaderNames.CONTENT_TYPE, "multipart/x-mixed-replace;boundary=" + Webcam.BOUNDARY);
            resp.headers().set(HttpHeaderNames.CACHE_CONTROL, "no-cache, private");
            resp.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
            ctx.writeAndFlush(resp);
            ScheduledFuture<?>[] task = new ScheduledFuture<?>[1];
            task[0] = ctx.executor().scheduleAtFixedRate(() -> {
                if (!ctx.channel().isActive()) {
                    task[0].cancel(false);
                    return;
                }
                byte[] jpeg = Webcam.frame(server.getPrinter());
                ByteBuf buf = Unpooled.buffer(jpeg.length + 100);
                buf.writeBytes(("--" + Webcam.BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length
                        + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                buf.writeBytes(jpeg);
                buf.writeBytes("\r\n".getBytes(StandardCharsets.US_ASCII));
                ctx.writeAndFlush(new DefaultHttpContent(buf));
            }, 0, Webcam.FRAME_MS, TimeUnit.MILLISECONDS);
        }
    }
}
