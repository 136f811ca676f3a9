// Stand-in for the image-selector library's camera settings, which can't be had here. The camera
// stand-in never crops, so the setting changes nothing.
package com.yuyh.library.imgsel.config;

public class ISCameraConfig {

    public static class Builder {

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public ISCameraConfig build() {
            return new ISCameraConfig();
        }
    }
}
