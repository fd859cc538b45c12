// Stand-in for the Pangle ad SDK (an ad service that can't be had here): an ad request; only the
// accepted size is kept, for the placeholder ad's render report.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final float expressViewWidth;
    final float expressViewHeight;

    AdSlot(float expressViewWidth, float expressViewHeight) {
        this.expressViewWidth = expressViewWidth;
        this.expressViewHeight = expressViewHeight;
    }

    public static class Builder {
        private float width;
        private float height;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(width, height);
        }
    }
}
