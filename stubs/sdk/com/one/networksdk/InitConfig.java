/*
 * Stand-in for the network SDK's settings (com.one.networksdk.InitConfig).
 */
package com.one.networksdk;

public final class InitConfig {

    final boolean debugMode;

    private InitConfig(Builder builder) {
        this.debugMode = builder.debugMode;
    }

    public static final class Builder {

        private boolean debugMode;

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
