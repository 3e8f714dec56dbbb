package com.ixvirio.app.database.bean.wcchat;

/**
 * Message row mapped by greenDAO. ContactDBEntity links to it through its mId column.
 */
public class MessageDBEntity {

    private Long id;

    public MessageDBEntity(Long id) {
        this.id = id;
    }

    public MessageDBEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
