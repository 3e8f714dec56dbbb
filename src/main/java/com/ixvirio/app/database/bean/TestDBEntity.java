package com.ixvirio.app.database.bean;

/**
 * Row of the table DatabaseInterceptor creates in every user database.
 */
public class TestDBEntity {

    private Long id;

    public TestDBEntity(Long id) {
        this.id = id;
    }

    public TestDBEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
