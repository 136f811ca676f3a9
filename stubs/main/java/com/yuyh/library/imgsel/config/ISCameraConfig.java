// Stand-in for the image-selector library's camera settings (com.yuyh.library.imgsel.config
// .ISCameraConfig), which can't be had here. The setting is kept as given; the camera stand-in
// never crops.
package com.yuyh.library.imgsel.config;

public class ISCameraConfig {
    private final boolean needCrop;

    private ISCameraConfig(Builder builder) {
        this.needCrop = builder.needCrop;
    }

    public static class Builder {
        private boolean needCrop;

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public ISCameraConfig build() {
            return new ISCameraConfig(this);
        }
    }
}
