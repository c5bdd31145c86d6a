package com.qo.android.quickpoint.animation;

/**
 * The idea of this class is to provide a representation of one of the TAV
 * elements of an animation: a time and a value that is associated with a
 * particular time.
 */
public final class KeyFrame {
    /** The time of this TAV. */
    double time;

    /** The value of that TAV. */
    String value;

    /**
     * Constructs this key frame for an animation.
     *
     * @param animation
     *            the animation whom it belongs to
     */
    public KeyFrame(KeyFrameAnimation animation) {
    }

    @Override
    public final String toString() {
        // A frame whose value was never assigned prints "null" here, since the constructor keeps
        // nothing and fields are set directly by KeyFrameAnimation.
        StringBuilder sb = new StringBuilder();
        sb.append("TAV tm = ").append(time);
        sb.append(" value = ").append(value);
        return sb.toString();
    }
}
