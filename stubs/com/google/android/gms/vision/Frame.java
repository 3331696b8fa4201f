// Stand-in for Google Mobile Vision's Frame, which is not served: one camera image and its size.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    private ByteBuffer data;
    private int width, height;

    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        // The format is NV21 or YV12: either starts with the grey plane.
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            // Unlike the real builder, which records the format, this stub drops it.
            frame.data = data;
            frame.width = width;
            frame.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
