/*
 * Describes one camera feed: its name, aspect ratio, rotation, flip flags, stream URL, location
 * and a success flag. The getters and setters only store values, and toString prints every field.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class Webcam {
    private String name;
    /**
     * aspect_ratio is kept as text, so a form like "16:9" must be split and parsed before it can
     * size a view.
     */
    private String aspect_ratio;
    /**
     * rotation is an int with no range check, so any value that is set is kept as it is.
     */
    private int rotation;
    /**
     * Both flip flags default to false when never set.
     */
    private boolean flip_horizontal;
    private boolean flip_vertical;
    private String stream_url;
    private String location;
    /**
     * success is stored alongside the camera fields and printed with them.
     */
    private boolean success;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAspect_ratio() {
        return aspect_ratio;
    }

    public void setAspect_ratio(String aspect_ratio) {
        this.aspect_ratio = aspect_ratio;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isFlip_horizontal() {
        return flip_horizontal;
    }

    public void setFlip_horizontal(boolean flip_horizontal) {
        this.flip_horizontal = flip_horizontal;
    }

    public boolean isFlip_vertical() {
        return flip_vertical;
    }

    public void setFlip_vertical(boolean flip_vertical) {
        this.flip_vertical = flip_vertical;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation in declaration order. String fields are wrapped in
        // single quotes, so a null one shows as 'null'. rotation and the flags print bare, e.g.
        // rotation=90, flip_horizontal=false.
        return "Webcam{" +
                "name='" + name + '\'' +
                ", aspect_ratio='" + aspect_ratio + '\'' +
                ", rotation=" + rotation +
                ", flip_horizontal=" + flip_horizontal +
                ", flip_vertical=" + flip_vertical +
                ", stream_url='" + stream_url + '\'' +
                ", location='" + location + '\'' +
                ", success=" + success +
                '}';
    }
}
