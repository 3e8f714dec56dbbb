package com.ixvirio.app.zypd.repository.entity;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * One row of the suggestion list: a section header with a title, or a suggested task text.
 */
public class SuggestEntity extends JSectionEntity {

    private final boolean isHeader;
    private String title;
    private String content;

    /**
     * A header row showing the title.
     */
    public SuggestEntity(boolean isHeader, String title) {
        this.isHeader = isHeader;
        this.title = title;
    }

    /**
     * A task row showing the suggestion text.
     */
    public SuggestEntity(String content) {
        this.isHeader = false;
        this.content = content;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
