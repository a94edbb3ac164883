package com.zendevo.ati.whatiesdk.bean;

/**
 * A file kept by the cloud (a picture), known by its path.
 */
public class File {
    private String path;

    public File() {
    }

    public File(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
