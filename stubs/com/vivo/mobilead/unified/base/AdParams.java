/*
 * Stand-in for the vivo ad SDK (not served by any registry here): 
 * the parameters of one ad request.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

public class AdParams {

    private final Builder builder;

    private AdParams(Builder builder) {
        this.builder = builder;
    }

    public String getPositionId() {
        return builder.positionId;
    }

    public int getFetchTimeout() {
        return builder.fetchTimeout;
    }

    @Override
    public String toString() {
        return "positionId=" + builder.positionId + ", appTitle=" + builder.appTitle
                + ", appDesc=" + builder.appDesc + ", " + builder.backUrlInfo
                + ", splashOrientation=" + builder.splashOrientation;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private String appTitle;
        private String appDesc;
        private BackUrlInfo backUrlInfo;
        private int splashOrientation = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            this.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            this.appDesc = appDesc;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            this.backUrlInfo = backUrlInfo;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
