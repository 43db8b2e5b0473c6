/*
 * Stand-in for the analytics SDK's configuration (com.wellevia.dfga.sdk): the task and app id an
 * app reports under.
 */
package com.wellevia.dfga.sdk;

public class DfgaConfig {

    final int taskId;
    final int appId;

    private DfgaConfig(int taskId, int appId) {
        this.taskId = taskId;
        this.appId = appId;
    }

    public static class Builder {

        private int taskId;
        private int appId;

        public Builder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public DfgaConfig build() {
            return new DfgaConfig(taskId, appId);
        }
    }
}
