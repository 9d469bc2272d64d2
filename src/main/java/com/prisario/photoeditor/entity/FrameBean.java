/*
 * Supplies a fixed list of frames and the Parcelable Frame value that carries one frame's name,
 * colour and width between screens. getFrames builds a new list on each call, so a caller can
 * change its list without affecting anyone else's. Frame is written by writeToParcel and read back
 * by CREATOR in the same field order.
 */
package com.prisario.photoeditor.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames the multi-fit editor can lay over a picture.
 */
public class FrameBean {

    /**
     * The frames this build carries: plain coloured bands, stand-ins for frame pictures.
     */
    public static List<Frame> getFrames() {
        List<Frame> frames = new ArrayList<>();
        // A width of 0.06 makes the band 6% of the picture's width: on a 1000-pixel-wide picture
        // that is 60 pixels.
        frames.add(new Frame("White", Color.WHITE, 0.06f));
        frames.add(new Frame("Black", Color.BLACK, 0.06f));
        // Colours are ARGB ints, and the leading FF makes them fully opaque.
        frames.add(new Frame("Gold", 0xFFD4AF37, 0.08f));
        frames.add(new Frame("Thin red", 0xFFE53935, 0.02f));
        return frames;
    }

    /**
     * A frame: a band of one colour round the picture's edge, its width a fraction of the
     * picture's.
     */
    public static class Frame implements Parcelable {

        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                // Reads the fields in exactly the order writeToParcel writes them: string, int,
                // float. Changing one side without the other garbles every frame.
                return new Frame(in.readString(), in.readInt(), in.readFloat());
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };

        private final String name;
        private final int color;
        private final float width;

        public Frame(String name, int color, float width) {
            this.name = name;
            this.color = color;
            this.width = width;
        }

        public String getName() {
            return name;
        }

        public int getColor() {
            return color;
        }

        public float getWidth() {
            return width;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no special content flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(color);
            dest.writeFloat(width);
        }
    }
}
