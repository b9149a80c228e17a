package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Clicks in a post head.
 */
public interface UserContentClickListener {
    /**
     * The post was clicked.
     *
     * @param isPostImage whether an image of the post was clicked
     */
    void onImageClick(boolean isPostImage);

    /**
     * The author was clicked.
     */
    void onUserContentClick();

    /**
     * Opens the post's detail.
     *
     * @param isPostImage whether an image of the post was clicked
     */
    default void openPostDetail(boolean isPostImage) {
        onImageClick(isPostImage);
    }

    /**
     * Opens the author's page.
     */
    default void openUserHomePage() {
        onUserContentClick();
    }
}
