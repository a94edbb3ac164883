/*
 * A plain bean with a getter and setter for each field and no checks on any value. Of the object
 * fields, only product starts non-null.
 */
package com.zendevo.ati.whatiesdk.bean;

/**
 * A device as the cloud knows it: its number, its MQTT id (devId), name, status and product.
 */
public class Device {
    /**
     * The numeric id, kept beside the string devId; nothing here ties one to the other.
     */
    private int id;
    private String devId;
    private String name;
    private String status;
    private String room;
    private long createTime;
    /**
     * Starts as a fresh Product, so callers reach its name and picture without a null check;
     * setProduct(null) would undo that.
     */
    private Product product = new Product();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
