package com.alveza.hidden.free.data;

/**
 * One stored row: a message of the sendsms table or a conversation of the Newsms table. The
 * number is the conversation's key, shown as its title.
 */
public class Conversation {
    private int id;
    private String text;
    private String number;
    private String time;
    private String date;
    private String inOut;
    private String name;
    private String isRead;
    private byte[] photo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getMessage() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return inOut;
    }

    public void setInOut(String inOut) {
        this.inOut = inOut;
    }

    public String getName() {
        return name;
    }

    public String getSender() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }
}
