// Stand-in for the image-selector library's album settings (com.yuyh.library.imgsel.config
// .ISListConfig), which can't be had here. The settings are kept as given; the album stand-in
// shows the title and always picks a single image without crop or camera.
package com.yuyh.library.imgsel.config;

public class ISListConfig {
    private final boolean multiSelect;
    private final boolean rememberSelected;
    private final int statusBarColor;
    private final int titleBgColor;
    private final String title;
    private final int titleColor;
    private final boolean needCrop;
    private final boolean needCamera;

    private ISListConfig(Builder builder) {
        this.multiSelect = builder.multiSelect;
        this.rememberSelected = builder.rememberSelected;
        this.statusBarColor = builder.statusBarColor;
        this.titleBgColor = builder.titleBgColor;
        this.title = builder.title;
        this.titleColor = builder.titleColor;
        this.needCrop = builder.needCrop;
        this.needCamera = builder.needCamera;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private boolean multiSelect;
        private boolean rememberSelected;
        private int statusBarColor;
        private int titleBgColor;
        private String title;
        private int titleColor;
        private boolean needCrop;
        private boolean needCamera;

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
