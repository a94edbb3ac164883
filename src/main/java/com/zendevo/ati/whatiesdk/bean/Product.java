package com.zendevo.ati.whatiesdk.bean;

/**
 * The kind of a device: its product name (Plug, RgbLight, MonochromeLight, PowerStrips) and picture.
 */
public class Product {
    private String name;
    private File pictureThumb = new File("");

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getPictureThumb() {
        return pictureThumb;
    }

    public void setPictureThumb(File pictureThumb) {
        this.pictureThumb = pictureThumb;
    }
}
