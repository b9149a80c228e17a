/*
 * Routes video commands by key to registered state listeners through one process-wide instance.
 * Listeners are added with register and held only through weak references, so a listener reclaimed
 * by the garbage collector is skipped rather than called. release and pause each turn a video key
 * into an integer action code and call dispatchAction. dispatchAction walks every registered
 * listener and invokes the matching callback on each one whose own key equals the given key.
 */
package com.huawei.game.dev.gdp.android.sdk.video.api;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 视频整体交互事件控制
 */
public class VideoEntireController {
    /**
     * Entries are appended and never removed here, so cleared references stay in the list and are
     * skipped at dispatch time. Registering the same listener twice means it receives each
     * matching action twice.
     */
    private final ArrayList<WeakReference<WiseVideoView.VideoStateListener>> listeners = new ArrayList<>();

    public static VideoEntireController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 事件类型分发
     *
     * @param videoKey 视频key，用来区分整体行为
     * @param type     用于指定事件类型
     */
    private void dispatchAction(String videoKey, int type) {
        Logger.e("VideoEntireController", "videoKey = " + videoKey + " type=" + type);
        for (WeakReference<WiseVideoView.VideoStateListener> listener : listeners) {
            if (listener == null) {
                continue;
            }
            // A reference whose listener has been collected yields null and is passed over, so
            // stale entries cost only a check.
            WiseVideoView.VideoStateListener value = listener.get();
            if (value == null) {
                continue;
            }
            // 获取视频的key
            String videoId = value.getVideoKey();
            // 判断这个是不是之前自己需要的videoKey

            if (videoId != null && videoId.equals(videoKey)) {
                // Only listeners with a non-null key equal to videoKey reach this switch, so a
                // null videoKey matches none and listeners sharing one key all react. Codes
                // without a case, such as 4 or 11, fall to the empty default; this class itself
                // only sends 17 from release and 3 from pause.
                switch (type) {
                    case 1:
                        value.onEnterFullScreen();
                        break;
                    case 2:
                        value.onReset();
                        break;
                    case 3:
                        value.onPause();
                        break;
                    case 5:
                        value.onStop();
                        break;
                    case 6:
                        value.onDisable();
                        break;
                    case 10:
                        value.onPrepare();
                        break;
                    case 12:
                        value.onPlay();
                        break;
                    case 13:
                        value.onSuspend();
                        break;
                    case 14:
                        value.onComplete();
                        break;
                    case 15:
                        value.onDetach();
                        break;
                    case 16:
                        value.onBuffering();
                        break;
                    case 17:
                        value.onRelease();
                        break;
                    default:
                }
            }
        }
    }

    /**
     * 注册视频控制变量
     *
     * @param listener 视频状态监听，以弱引用保存
     */
    public void register(WiseVideoView.VideoStateListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * 视频释放
     *
     * @param videoKey 视频key，用来区分整体行为
     */
    public void release(String videoKey) {
        dispatchAction(videoKey, 17);
    }

    /**
     * 视频暂停
     *
     * @param videoKey 视频key，用来区分整体行为
     */
    public void pause(String videoKey) {
        dispatchAction(videoKey, 3);
    }

    private static final class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is built
         * lazily without explicit locking.
         */
        private static final VideoEntireController INSTANCE = new VideoEntireController();
    }
}
