// Stand-in for the card engine's CardAttachStateOwner (outside library, not served).
package com.huawei.flexiblelayout.services.exposure;

/** Tells exposure tracking when view containers are attached to or detached from the screen. */
public interface CardAttachStateOwner {
}
