package com.zalrivo.xuenongwang.entity;

/**
 * One chat message as the live room lists it: the sender's picture and name, and the text.
 */
public class ChatUser {
    /**
     * The only class here with setters, so a message can be assembled field by field before it is
     * listed.
     */
    private String head;
    private String name;
    private String text;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
