/*
 * Callback that receives the PageItem of a newly shown page.
 */
package com.tallerio.application.view.multiMagazinesSites;

public interface PageChangeListener{
    void onPageChange(PageItem page);
}
