/*
 * Immutable width and height pair with plain getters; it checks neither sign nor range of the
 * values it is given.
 */
package com.tallerio.application.utils.helpers;

/**
 * Width and height of a leaflet page, in pixels of the original image (or of the pager when the
 * image size is not known yet).
 */
public class PageSize {
    private final int width;
    private final int height;

    public PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
