/*
 * Sends forum actions (publishing, replying, deleting, voting, liking, fetching topic profiles and
 * uploading images) as form-encoded POSTs to ApiUrls.FORUM_SERVICE_URL and maps each reply onto
 * the caller's callback. Most public methods follow one path: checkNetwork, which shows a toast
 * and returns without any callback when offline, then a FormBody built from the request bean, a
 * log line, and executeAsTask with complete, success and failure listeners attached. createVote
 * and applyUpload skip the network check. Image upload has two steps: applyUpload asks the server
 * for an upload slot, then startUpload PUTs the file there through UploadManager. The callback
 * from createUploadCallback writes the upload state onto the caller's UploadImageData, which is
 * the only state these calls share.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.ForumPublishPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.ForumPublishPostRes;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PostContent;
import com.huawei.game.dev.gdp.android.sdk.forum.request.CreateVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumApplyUploadReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeleteCommentReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeletePostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeleteTopicReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumReplyPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicProfilesReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.JoinVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.response.CreateVoteRsp;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumAppUploadRes;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumCommonRsp;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumReplyCommentResp;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumReplyPostResp;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumTopicProfilesResp;
import com.huawei.game.dev.gdp.android.sdk.forum.response.JoinVoteRes;
import com.huawei.game.dev.gdp.android.sdk.forum.response.UploadHeader;
import com.huawei.game.dev.gdp.android.sdk.forum.response.UploadResult;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.DeleteVoteRsp;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.ForumDeleteVoteReq;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.ui.ApiUrls;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.CreateVoteCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.DeleteCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.FileUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.IntCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.JoinVoteCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.LikeCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.PublishCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.PublishImageCache;
import com.huawei.game.dev.gdp.android.sdk.ui.TopicCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.ToastUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.UploadType;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.network.base.common.FormBody;
import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.exception.NetworkException;
import com.huawei.hms.network.file.upload.api.BodyRequest;
import com.huawei.hms.network.file.upload.api.FileEntity;
import com.huawei.hms.network.file.upload.api.FileUploadCallback;
import com.huawei.hms.network.file.upload.api.PutRequest;
import com.huawei.hms.network.file.upload.api.UploadManager;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ForumService {
    private static final String TAG = "ForumService";

    /**
     * Upload states stored on UploadImageData and reported through IntCallback: 1 while preparing
     * or sending, 2 when the PUT succeeds, 3 on any failure; checkUploadData treats a stored 3 as
     * the cue to discard the cached copy and take a new uuid.
     */
    private static final int UPLOAD_STATE_IN_PROGRESS = 1;

    private static final int UPLOAD_STATE_SUCCESS = 2;

    private static final int UPLOAD_STATE_FAILED = 3;

    /**
     * Private so the only instance is the one held by InstanceHolder.
     */
    private ForumService() {
    }

    /**
     * The holder class is initialised on the first call, so the singleton is created lazily, and
     * JVM class initialisation guarantees one instance even with concurrent first calls.
     */
    public static ForumService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Copies the outcome of HttpExecutor.submit into a new TaskCompletionSource: a result becomes
     * the task result and an exception becomes the task exception, so listeners on the returned
     * task see the same outcome as the submitted request.
     */
    private Task<HttpResponse> executeAsTask(HttpRequest request) {
        TaskCompletionSource<HttpResponse> tcs = new TaskCompletionSource<>();
        HttpExecutor.submit(request)
                .addOnSuccessListener((OnSuccessListener<HttpResponse>) tcs::setResult)
                .addOnFailureListener(tcs::setException);

        return tcs.getTask();
    }

    /**
     * Builds the listener for one PutRequest; every terminal event writes a state onto data first
     * and then passes the same state to callback, so code inside the callback already sees the
     * updated state.
     */
    private FileUploadCallback createUploadCallback(final UploadImageData data, final UploadType uploadType,
            final IntCallback callback) {
        return new FileUploadCallback() {
            // Only logs; nothing on data changes until progress or a terminal event arrives.
            @Override
            public BodyRequest onStart(BodyRequest request) {
                Logger.i(TAG, "onStart");
                return null;
            }

            // Progress is recorded only for video uploads; for image uploads it is just logged.
            // Each event builds a new ProgressListener from the finished size, progress, speed and
            // total size and replaces the one on data, so data always holds the latest snapshot.
            @Override
            public void onProgress(BodyRequest request, Progress progress) {
                if (progress != null) {
                    Logger.i(TAG, "onProgress = " + progress);
                    if (uploadType == UploadType.UPLOAD_VIDEO) {
                        data.setUploadState(UPLOAD_STATE_IN_PROGRESS);
                        UploadImageData.ProgressListener progressListener = new UploadImageData.ProgressListener();
                        progressListener.onProgress(progress.getFinishedSize());
                        progressListener.onStateChanged(progress.getProgress());
                        progressListener.onUploaded(progress.getSpeed());
                        progressListener.onTotal(progress.getTotalSize());
                        data.setProgress(progressListener);
                    }
                }
            }

            // The log line needs both the exception and the response, but the failed state and
            // callback.accept(3) run in every case, even when both are null.
            @Override
            public void onException(BodyRequest request, NetworkException e, Response<BodyRequest,
                    String, Closeable> response) {
                if (e != null && response != null) {
                    Logger.i(TAG, "onException = " + e + " Response = " + response.getContent()
                            + response.getMessage());
                }
                updateUploadState(data, UPLOAD_STATE_FAILED);
                callback.accept(UPLOAD_STATE_FAILED);
            }

            // A success is reported even when response is null; only the log line depends on it.
            @Override
            public void onSuccess(Response<BodyRequest, String, Closeable> response) {
                if (response != null) {
                    Logger.i(TAG, "onSuccess = " + response.getContent());
                }
                updateUploadState(data, UPLOAD_STATE_SUCCESS);
                callback.accept(UPLOAD_STATE_SUCCESS);
            }
        };
    }

    /**
     * Single place where the upload state is written, used by the upload callbacks and by
     * applyUpload's failure paths.
     */
    private void updateUploadState(UploadImageData data, int state) {
        data.setUploadState(state);
    }

    private void checkUploadData(UploadImageData uploadImageData, String uuid, UploadType uploadType,
            boolean isEdit) {
        // 上次上传失败才会删除缓存文件
        if (uploadImageData.getUploadState() == UPLOAD_STATE_FAILED) {
            if (TextUtils.isEmpty(uploadImageData.getForumPath())) {
                Logger.w(TAG, " checkUploadData uploadImageData abnormal. Image path invalid.");
                return;
            }
            File file = new File(uploadImageData.getForumPath());
            FileUtils.deleteRecursively(file);
            // 创建新的uuid
            uploadImageData.setUuid(UUID.randomUUID().toString());
        }
        // Marks the data as in progress before caching; this value stays only if the image cache
        // accepts the data.
        uploadImageData.setUploadState(UPLOAD_STATE_IN_PROGRESS);
        // Only image uploads are cached; for any other UploadType this check fails and the state
        // ends as 3. Example: a stored state of 3 with a forum path first deletes that path and
        // takes a new uuid, then state 1, then cacheImage returns true, so the method returns with
        // state 1.
        if (uploadType == UploadType.UPLOAD_IMAGE && PublishImageCache.cacheImage(uploadImageData, isEdit, uploadImageData.getUuid())) {
            return;
        }
        updateUploadState(uploadImageData, UPLOAD_STATE_FAILED);
    }

    /**
     * 使用申请到的上传地址上传文件
     */
    private void startUpload(final UploadResult uploadResult, final UploadImageData data, final UploadType uploadType,
            final IntCallback callback) {
        // The fileId and upload URL from the server are written onto data before the transfer
        // starts, so they stay on data even if the PUT later fails.
        Logger.d(TAG, "start Upload Image");
        data.setFileId(uploadResult.getFileId());
        // 上传图片路径
        data.setImageUrl(uploadResult.getUploadUrl());
        List<UploadHeader> uploadHeaders = uploadResult.getUploadHeader();

        // Extra headers from the server go onto the PUT unchanged; null entries are skipped, and
        // when two headers share a name the later one wins, because HashMap.put overwrites.
        Map<String, String> reqHeader = new HashMap<>();
        if (!ListUtils.isEmpty(uploadHeaders)) {
            for (UploadHeader uploadHeader : uploadHeaders) {
                if (uploadHeader != null) {
                    reqHeader.put(uploadHeader.getName(), uploadHeader.getValue());
                }
            }
        }
        // Image uploads send the copy at the forum path, the one checkUploadData cached; other
        // upload types send the file at its absolute path.
        File file;
        if (uploadType == UploadType.UPLOAD_IMAGE) {
            file = new File(data.getForumPath());
        } else {
            file = new File(data.getAbsolutePath());
        }
        Uri uri = Uri.fromFile(file);
        FileEntity fileEntity = new FileEntity(uri);
        List<FileEntity> fileEntityList = new ArrayList<>();
        fileEntityList.add(fileEntity);

        // url() is cast back to PutRequest.Builder so fileParams can be chained; the request
        // carries exactly one file entity and targets the same upload URL stored on data above.
        PutRequest request = ((PutRequest.Builder) UploadManager.newPutRequestBuilder()
                .url(uploadResult.getUploadUrl()))
                .fileParams(fileEntityList)
                .headers(reqHeader)
                .build();
        FileUploadCallback uploadCallback = createUploadCallback(data, uploadType, callback);
        // The upload runs under the application context from AppContextHolder, not the caller's
        // context; its outcome arrives only through uploadCallback.
        UploadManager.getInstance(AppContextHolder.getInstance().getContext()).start(request, uploadCallback);
    }

    /**
     * When offline it shows the no-network toast and returns false; callers then return at once,
     * so their callback is never invoked for that attempt.
     */
    private boolean checkNetwork() {
        Context context = AppContextHolder.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context.getString(R.string.gdp_forum_base_no_network_warning));
            return false;
        }
        return true;
    }

    /**
     * 发布帖子
     */
    public void publishPost(Context context, ForumPublishPostReq request, PostContent postContent,
            boolean isEdit, final PublishCallback callback) {
        // Offline: the toast is the only feedback, and PublishCallback receives nothing.
        if (!checkNetwork()) {
            return;
        }
        // The post content is copied into the request before the body is built, and isEdit picks
        // which form fields buildFormBody produces.
        request.populateFrom(postContent);

        FormBody body = request.buildFormBody(isEdit);
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST").body(body).responseClass(ForumPublishPostRes.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        // On a transport failure both the complete listener (onNetworkError) and the failure
        // listener (onFailure) run, so the callback can receive two notifications for one failed
        // request.
        executeAsTask(req)
                .addOnCompleteListener(task -> {
                    Logger.i(TAG, "publishPost Complete");
                    if (task == null || !task.isSuccessful()) {
                        callback.onNetworkError();
                    }
                })
                .addOnSuccessListener(resp -> {
                    ForumPublishPostRes response = (ForumPublishPostRes) resp.getBody();
                    if (response == null) {
                        callback.onFailure();
                    } else if (!response.isSuccess()) {
                        // Here success is judged by isSuccess(), and a failing rtnCode must be a
                        // numeric string because it goes through Integer.parseInt before
                        // onResponseError.
                        callback.onResponseError(Integer.parseInt(response.getRtnCode()));
                    } else {
                        callback.onSuccess(response.getTid());
                    }
                })
                .addOnFailureListener(error -> callback.onFailure());
    }

    /**
     * No network check is done. A null response body is only logged and the callback is never
     * called; a transport failure reports false with an empty CreateVoteRsp, so callers cannot
     * rely on its fields being set.
     */
    public void createVote(Context context, final CreateVoteReq request, final CreateVoteCallback callback) {
        FormBody body = request.toTransferFormBody();
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST")
                .body(body).responseClass(CreateVoteRsp.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        executeAsTask(req)
                .addOnCompleteListener(task -> Logger.i(TAG, "create vote Complete"))
                .addOnSuccessListener(resp -> {
                    CreateVoteRsp response = (CreateVoteRsp) resp.getBody();
                    if (response == null) {
                        Logger.w(TAG, "create vote response is null");
                        return;
                    }
                    callback.onResult(response.isSuccess(), response);
                })
                .addOnFailureListener(error -> callback.onResult(false, new CreateVoteRsp()));
    }

    /**
     * 申请上传
     */
    public void applyUpload(final Context context, final ForumApplyUploadReq request, final UploadImageData data,
            final String uuid, final IntCallback callback) {
        // 校验数据有效性
        checkUploadData(data, String.valueOf(uuid), UploadType.UPLOAD_IMAGE, true);
        // Runs after checkUploadData, so the upload info is built from the uuid and state that
        // checkUploadData just set, including a fresh uuid after an earlier failure.
        request.toCreateUploadInfo(data, UploadType.UPLOAD_IMAGE);

        FormBody body = request.toTransferFormBody();
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST").body(body).responseClass(ForumAppUploadRes.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        // On failure this listener only marks the data as failed; the failure listener below is
        // the one that reports 3 to the callback, so each failed request reports exactly once.
        executeAsTask(req)
                .addOnCompleteListener(task -> {
                    if (task == null || !task.isSuccessful()) {
                        Logger.w(TAG, "applyUpload CompleteListener, task is not successful.");
                        updateUploadState(data, UPLOAD_STATE_FAILED);
                    }
                })
                .addOnSuccessListener(resp -> {
                    // Each of the four guards (null response or body, empty result list, null
                    // first result) marks the data failed and reports 3 before returning, so
                    // startUpload runs only with a non-null UploadResult.
                    if (resp == null || resp.getBody() == null) {
                        Logger.w(TAG, "applyUpload SuccessListener, body is null.");
                        updateUploadState(data, UPLOAD_STATE_FAILED);
                        callback.accept(UPLOAD_STATE_FAILED);
                        return;
                    }
                    ForumAppUploadRes response = (ForumAppUploadRes) resp.getBody();
                    if (response == null) {
                        Logger.w(TAG, "response data is null");
                        updateUploadState(data, UPLOAD_STATE_FAILED);
                        callback.accept(UPLOAD_STATE_FAILED);
                        return;
                    }

                    List<UploadResult> resultList = response.getUploadResultList();
                    if (ListUtils.isEmpty(resultList)) {
                        Logger.w(TAG, "getUploadResultList is null");
                        updateUploadState(data, UPLOAD_STATE_FAILED);
                        callback.accept(UPLOAD_STATE_FAILED);
                        return;
                    }
                    // Only the first slot is used, because a single file is uploaded per call.
                    UploadResult uploadResult = resultList.get(0);
                    if (uploadResult == null) {
                        Logger.w(TAG, "uploadResult is null");
                        updateUploadState(data, UPLOAD_STATE_FAILED);
                        callback.accept(UPLOAD_STATE_FAILED);
                        return;
                    }
                    // 使用上传地址上传图片
                    startUpload(uploadResult, data, UploadType.UPLOAD_IMAGE, callback);
                })
                .addOnFailureListener(error -> {
                    Logger.e(TAG, "applyUpload response is failed");
                    updateUploadState(data, UPLOAD_STATE_FAILED);
                    callback.accept(UPLOAD_STATE_FAILED);
                });
    }

    /**
     * 删除评论
     */
    public void deleteComment(Context context, ForumDeleteCommentReq request, final DeleteCallback callback) {
        if (!checkNetwork()) {
            return;
        }

        FormBody body = request.toTransferFormBody();
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST").body(body).responseClass(ForumCommonRsp.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        executeAsTask(req)
                .addOnCompleteListener(task -> {
                    Logger.i(TAG, "delete comment Complete");
                })
                .addOnSuccessListener(resp -> {
                    // DeleteCallback.onSuccess is called only when rtnCode is non-null and
                    // isSuccess() holds; a null response or a failing code is only logged, and
                    // onFailure comes only from a transport failure.
                    ForumCommonRsp response = (ForumCommonRsp) resp.getBody();
                    if (response != null && response.getRtnCode() != null) {
                        if (response.isSuccess()) {
                            callback.onSuccess();
                            return;
                        }
                        Logger.e(TAG, "delete comment get " + response.getRtnCode() + " resp");
                        return;
                    }
                    Logger.e(TAG, "delete comment get null resp");
                })
                .addOnFailureListener(error -> callback.onFailure());
    }

    /**
     * 删除帖子
     */
    public void deletePost(Context context, ForumDeletePostReq request, final DeleteCallback callback) {
        if (!checkNetwork()) {
            return;
        }

        FormBody body = request.toTransferFormBody();
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST").body(body).responseClass(ForumCommonRsp.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        executeAsTask(req)
                .addOnCompleteListener(task -> {
                    Logger.i(TAG, "delete post Complete");
                })
                .addOnSuccessListener(resp -> {
                    // Same handling as deleteComment: a failing or null reply is only logged and
                    // the callback gets no call.
                    ForumCommonRsp response = (ForumCommonRsp) resp.getBody();
                    if (response != null && response.getRtnCode() != null) {
                        if (response.isSuccess()) {
                            callback.onSuccess();
                            return;
                        }
                        Logger.e(TAG, "delete post get " + response.getRtnCode() + " resp");
                        return;
                    }
                    Logger.e(TAG, "delete post get null resp");
                })
                .addOnFailureListener(error -> callback.onFailure());
    }

    /**
     * 删除主题
     */
    public void deleteTopic(Context context, ForumDeleteTopicReq request, final DeleteCallback callback) {
        if (!checkNetwork()) {
            return;
        }

        FormBody body = request.toTransferFormBody();
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST").body(body).responseClass(ForumCommonRsp.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        executeAsTask(req)
                .addOnCompleteListener(task -> {
                    Logger.i(TAG, "delete topic Complete");
                })
                .addOnSuccessListener(resp -> {
                    // Same handling as deleteComment and deletePost; only success and transport
                    // failure reach DeleteCallback.
                    ForumCommonRsp response = (ForumCommonRsp) resp.getBody();
                    if (response != null && response.getRtnCode() != null) {
                        if (response.isSuccess()) {
                            callback.onSuccess();
                            return;
                        }
                        Logger.e(TAG, "delete topic get " + response.getRtnCode() + " resp");
                        return;
                    }
                    Logger.e(TAG, "delete topic get null resp");
                })
                .addOnFailureListener(error -> callback.onFailure());
    }

    /**
     * 回复帖子/评论
     */
    public void replyPost(Context context, ForumReplyPostReq request, final PublishCallback callback) {
        if (!checkNetwork()) {
            return;
        }

        FormBody body = request.toTransferFormBody();
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST").body(body).responseClass(ForumReplyCommentResp.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        executeAsTask(req)
                .addOnCompleteListener(task -> {
                    Logger.i(TAG, "replyPost Complete");
                    if (task == null || !task.isSuccessful()) {
                        callback.onNetworkError();
                    }
                })
                .addOnSuccessListener(resp -> {
                    // Success means rtnCode equals the string "0" exactly, and onSuccess receives
                    // the reply's pid. Example: "0" gives onSuccess(pid); "1001" gives
                    // onResponseError(1001) after Integer.parseInt.
                    ForumReplyCommentResp response = (ForumReplyCommentResp) resp.getBody();
                    if (response == null) {
                        callback.onFailure();
                    } else if (!String.valueOf(0).equals(response.getRtnCode())) {
                        callback.onResponseError(Integer.parseInt(response.getRtnCode()));
                    } else {
                        callback.onSuccess(response.getPid());
                    }
                })
                .addOnFailureListener(error -> callback.onFailure());
    }

    /**
     * 回复主题
     */
    public void replyTopic(Context context, ForumTopicPostReq request, final PublishCallback callback) {
        if (!checkNetwork()) {
            return;
        }

        FormBody body = request.toTransferFormBody();
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST").body(body).responseClass(ForumReplyPostResp.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        executeAsTask(req)
                .addOnCompleteListener(task -> {
                    Logger.i(TAG, "replyPublishPost Complete");
                    if (task == null || !task.isSuccessful()) {
                        callback.onNetworkError();
                    }
                })
                .addOnSuccessListener(resp -> {
                    // Same "0" check as replyPost, but onSuccess receives the tid of the reply
                    // instead of a pid.
                    ForumReplyPostResp response = (ForumReplyPostResp) resp.getBody();
                    if (response == null) {
                        callback.onFailure();
                    } else if (!String.valueOf(0).equals(response.getRtnCode())) {
                        callback.onResponseError(Integer.parseInt(response.getRtnCode()));
                    } else {
                        callback.onSuccess(response.getTid());
                    }
                })
                .addOnFailureListener(error -> callback.onFailure());
    }

    /**
     * 获取topic下的个人资料
     */
    public void getTopicProfiles(Context context, ForumTopicProfilesReq request, final TopicCallback callback) {
        if (!checkNetwork()) {
            return;
        }

        FormBody body = request.toTransferFormBody();
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST").body(body).responseClass(ForumTopicProfilesResp.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        executeAsTask(req)
                .addOnCompleteListener(task -> {
                    Logger.i(TAG, "getTopicProfiles Complete");
                })
                .addOnSuccessListener(resp -> {
                    ForumTopicProfilesResp response = (ForumTopicProfilesResp) resp.getBody();
                    // A non-zero rtnCode goes to onError whether or not the reply carries
                    // profiles. The raw rtnCode string is
                    // passed on with no numeric parse.
                    if (response == null) {
                        callback.onFailure();
                    } else if (!String.valueOf(0).equals(response.getRtnCode())) {
                        callback.onError(response.getRtnCode());
                    } else if (response.getProfiles() == null) {
                        callback.onFailure();
                    } else {
                        callback.onSuccess(response.getProfiles());
                    }
                })
                .addOnFailureListener(error -> callback.onFailure());
    }

    /**
     * Same result mapping as createVote, but with the network check first; a null body still
     * leaves the callback uncalled.
     */
    public void joinVote(Context context, JoinVoteReq request, final JoinVoteCallback callback) {
        if (!checkNetwork()) {
            return;
        }

        FormBody body = request.toTransferFormBody();
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST").body(body).responseClass(JoinVoteRes.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        executeAsTask(req)
                .addOnCompleteListener(task -> Logger.i(TAG, "join vote Complete"))
                .addOnSuccessListener(resp -> {
                    JoinVoteRes response = (JoinVoteRes) resp.getBody();
                    if (response == null) {
                        Logger.w(TAG, "join vote response is null");
                        return;
                    }
                    callback.onResult(response.isSuccess(), response);
                })
                .addOnFailureListener(error -> callback.onResult(false, new JoinVoteRes()));
    }

    public void deleteVote(Context context, ForumDeleteVoteReq request, final PublishCallback callback) {
        if (!checkNetwork()) {
            return;
        }

        FormBody body = request.toTransferFormBody();
        HttpRequest req = HttpRequest.builder().context(context).url(ApiUrls.FORUM_SERVICE_URL)
                .method("POST")
                .body(body).responseClass(DeleteVoteRsp.class).build();

        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        executeAsTask(req)
                .addOnCompleteListener(task -> {
                    Logger.d(TAG, "deleteVote Complete");
                    if (task == null || !task.isSuccessful()) {
                        callback.onNetworkError();
                    }
                })
                .addOnSuccessListener(resp -> {
                    // Reuses PublishCallback; a success carries no id, so onSuccess always gets
                    // 0L, and a failing rtnCode must parse as an integer.
                    DeleteVoteRsp response = (DeleteVoteRsp) resp.getBody();
                    if (response == null) {
                        callback.onFailure();
                    } else if (!String.valueOf(0).equals(response.getRtnCode())) {
                        callback.onResponseError(Integer.parseInt(response.getRtnCode()));
                    } else {
                        callback.onSuccess(0L);
                    }
                })
                .addOnFailureListener(error -> callback.onFailure());
    }

    /**
     * 点赞
     */
    public void likePost(final LikeReq request, final LikeCallback callback) {
        if (!checkNetwork()) {
            return;
        }

        FormBody body = request.toTransferFormBody();
        // There is no Context parameter, so the request uses AppContext's context instead.
        HttpRequest req = HttpRequest.builder().url(ApiUrls.FORUM_SERVICE_URL)
                .context(AppContext.getInstance().getContext()).method("POST")
                .method("POST")
                .body(body).responseClass(ForumCommonRsp.class).build();
        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.FORUM_SERVICE_URL);
        executeAsTask(req)
                .addOnSuccessListener(resp -> {
                    // The original request is passed back with every result so the caller can
                    // match it to its own item. A transport failure reports code "unknown" with
                    // the exception message, and a null body calls nothing.
                    ForumCommonRsp response = (ForumCommonRsp) resp.getBody();
                    if (response == null) {
                        Logger.w(TAG, "like req response is null");
                        return;
                    }
                    callback.onResult(request, response.isSuccess(), response.getRtnCode(), response.getErrMsg());
                })
                .addOnFailureListener(error -> callback.onResult(request, false, "unknown", error.getMessage()));
    }

    /**
     * Holds the singleton; it is loaded only when getInstance first runs.
     */
    private static class InstanceHolder {

        private static final ForumService INSTANCE = new ForumService();
    }
}
