// Stand-in for the image-selector library's album settings, which can't be had here. The album
// stand-in shows the title and always picks a single image, without crop or camera and in its own
// colours, so the other settings change nothing.
package com.yuyh.library.imgsel.config;

public class ISListConfig {
    private final String title;

    private ISListConfig(Builder builder) {
        this.title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title;

        public Builder multiSelect(boolean multiSelect) {
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
