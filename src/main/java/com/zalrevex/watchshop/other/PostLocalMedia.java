package com.zalrevex.watchshop.other;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * A photo or video picked for a post (the picker's {@link LocalMedia}) with the state of its
 * upload, as {@code PostPhotoAdapter2} shows it.
 */
public class PostLocalMedia extends LocalMedia {

    /** Upload progress, 0 to 100 */
    private int progress;
    /** Visibility of the progress bar (a {@code View} visibility constant) */
    private int progressVisible;

    public int getProgress() {
        return progress;
    }

    public int getProgressVisible() {
        return progressVisible;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressVisible(int progressVisible) {
        this.progressVisible = progressVisible;
    }
}
