/*
 * Connection settings for MqttApi.connectServer, made with MqttOption.Builder: broker URL, client
 * id and credentials, plus the connection timeout and keep-alive (seconds, as Paho reads them),
 * the topics subscribed on every connect (none by default) and the wait between retries
 * (seconds).
 */
package com.dorritro.creatbotmoblie.util.mqtt;

public class MqttOption {

    /**
     * Builder has no setters for these three values, so every MqttOption carries them: a 10
     * connection timeout, a 20 keep-alive and a 5 retry wait.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 10;
    private static final int DEFAULT_KEEP_ALIVE_INTERVAL = 20;
    private static final long DEFAULT_RETRY_INTERVAL_TIME = 5;

    private final String serverUrl;
    private final String clientId;
    private final String username;
    private final String passWord;
    private final int connectionTimeout;
    private final int keepAliveInterval;
    private final String[] topics;
    private final long retryIntervalTime;

    /**
     * Only the four connection strings come from the builder, copied as they are at build time.
     * build does not check them, so a setter never called leaves its field null.
     */
    private MqttOption(Builder builder) {
        this.serverUrl = builder.serverUrl;
        this.clientId = builder.clientId;
        this.username = builder.username;
        this.passWord = builder.passWord;
        this.connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
        this.keepAliveInterval = DEFAULT_KEEP_ALIVE_INTERVAL;
        // An empty array rather than null, so a caller can loop over getTopics without a null
        // check. With it, a connect subscribes to nothing until subscribeTopic is called.
        this.topics = new String[0];
        this.retryIntervalTime = DEFAULT_RETRY_INTERVAL_TIME;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassWord() {
        return passWord;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public String[] getTopics() {
        return topics;
    }

    public long getRetryIntervalTime() {
        return retryIntervalTime;
    }

    /**
     * Each setter returns the same builder for chaining, and a second call to a setter replaces
     * the earlier value. build can be called again after more setters, giving a separate
     * MqttOption each time.
     */
    public static class Builder {
        private String serverUrl;
        private String clientId;
        private String username;
        private String passWord;

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setPassWord(String passWord) {
            this.passWord = passWord;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public MqttOption build() {
            return new MqttOption(this);
        }
    }
}
