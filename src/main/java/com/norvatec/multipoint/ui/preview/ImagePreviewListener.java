/*
 * Callback the preview adapter fires when a page's image is tapped.
 */
package com.norvatec.multipoint.ui.preview;

interface ImagePreviewListener {
    void onClick();
}
