package com.ixvirio.localalbum.model;

import java.util.LinkedList;

/**
 * One folder of local images: its name, its directory and its image paths in the order they were
 * added (newest first, as LocalImgHelper reads them).
 */
public class ImgFolderModel {

    private String title;
    private String path;
    private LinkedList<String> imgUris = new LinkedList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public LinkedList<String> getImgUris() {
        return imgUris;
    }

    public void addImg(String uri) {
        imgUris.add(uri);
    }

    /**
     * The first image added, or null for an empty folder.
     */
    public String getCover() {
        return imgUris.isEmpty() ? null : imgUris.getFirst();
    }
}
