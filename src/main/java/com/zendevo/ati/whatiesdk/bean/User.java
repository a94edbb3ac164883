package com.zendevo.ati.whatiesdk.bean;

/**
 * An account of the cloud. Its topic names the MQTT topic on which the app hears about the
 * account's devices.
 */
public class User {
    private int id;
    private String email;
    private String name;
    private String topic;
    private File portraitThumb = new File("");

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public File getPortraitThumb() {
        return portraitThumb;
    }

    public void setPortraitThumb(File portraitThumb) {
        this.portraitThumb = portraitThumb;
    }
}
