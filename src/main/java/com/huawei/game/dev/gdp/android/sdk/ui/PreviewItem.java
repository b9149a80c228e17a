package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * What the permission guide dialog says for a permission the user refused for good: an optional
 * title and message, else a text naming the permission group.
 */
public class PreviewItem {
    private final String permissionGroup;

    private final String customTitle;

    private final String customMessage;

    public PreviewItem(String permissionGroup, String customTitle, String customMessage) {
        this.permissionGroup = permissionGroup;
        this.customTitle = customTitle;
        this.customMessage = customMessage;
    }

    /**
     * The permission the guide names (PermissionGroups maps it to its group).
     *
     * @return permission name
     */
    public String getPermissionGroup() {
        return permissionGroup;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getCustomMessage() {
        return customMessage;
    }
}
