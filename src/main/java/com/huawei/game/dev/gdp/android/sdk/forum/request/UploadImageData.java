/*
 * Describes one image in the forum posting flow, either already on the server or picked locally
 * and waiting for upload. The network constructor starts in the uploaded state with a server file
 * id. The two local constructors give the image a random uuid, mark it local and not yet uploaded,
 * and leave fileId at -1. Setters let later steps fill in sizes, hashes, extension and state.
 * UploadInfo reads these values to describe the upload, and createImageData turns them into the
 * attachment JSON of a posted comment. ProgressListener is a callback type with empty methods that
 * a subclass can override.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传的data布局
 *
 */
public class UploadImageData extends BaseBean implements Serializable {
    /**
     * HAS_NOT_UPLOAD is private, so outside code reads it through getHasNotUpload, while the other
     * three are also public constants. ForumApplyUploadReq sets UPLOAD_FAIL when its upload
     * description cannot be built.
     */
    public static final int UPLOAD_SUCCESS = 2;

    public static final int IS_UPLOADING = 1;

    public static final int UPLOAD_FAIL = 3;

    private static final int HAS_NOT_UPLOAD = 0;

    private static final long serialVersionUID = 6683903679939371593L;

    /**
     * Stays -1 until a server id is known; ForumTopicPostReq sends this value as the attachment
     * id.
     */
    private long fileId = -1;

    private long fileLength;

    private String imageUrl;

    private String imageOriUrl;

    /**
     * 用户已选图片地址
     */
    private String absolutePath;

    /**
     * 0未上传，1上传中，2上传完成，3上传失败
     */
    private int uploadState;

    /**
     * 是否是新上传的图片
     */
    private boolean isUpdate = false;

    /**
     * 是否本地图片
     */
    private boolean isLocal;

    /**
     * 本地图片的话，会生成一个uuid，端侧用这个去关联这个bean
     */
    private String uuid;

    private String fileType;

    private int width;

    private int height;

    private String forumPath;

    private String hashMD5;

    private String hashSha256;

    private String extension;

    /**
     * Not transient, so Java serialization writes it too. ProgressListener therefore implements
     * Serializable, and any subclass must remain serializable.
     */
    private ProgressListener progress;

    /**
     * 网络图片的构造函数：一般是网络返回的创建的、
     *
     * @param imageUrl  网络的图片路径
     * @param fileId 服务器给出的标记ID
     */
    public UploadImageData(long fileId, String imageUrl) {
        this.fileId = fileId;
        this.imageUrl = imageUrl;
        this.uploadState = UPLOAD_SUCCESS;
        // Network images get no uuid, so an UploadInfo built from one has null ids unless setUuid
        // is called.
        this.isLocal = false;
    }

    /**
     * 本地图片的构造函数，画廊中选择的
     *
     * @param bean bean
     */
    public UploadImageData(OriginalMediaBean bean) {
        // Each local image gets a new random uuid, which UploadInfo uses as both uploadId and
        // fileName.
        this.uuid = UUID.randomUUID().toString();
        this.absolutePath = bean.get_data_();
        this.uploadState = HAS_NOT_UPLOAD;
        this.isLocal = true;
        // Type and size come from the picked media record; hashes, length and extension stay unset
        // here.
        this.fileType = bean.getMime_type_();
        this.width = bean.getWidth_();
        this.height = bean.getHeight_();
    }

    /**
     * 本地图片的构造函数
     *
     * @param absolutePath 本地图片地址
     */
    public UploadImageData(String absolutePath) {
        // Unlike the media constructor, this leaves fileType null and width and height at 0.
        this.uuid = UUID.randomUUID().toString();
        this.absolutePath = absolutePath;
        this.uploadState = HAS_NOT_UPLOAD;
        this.isLocal = true;
    }

    public static int getHasNotUpload() {
        return HAS_NOT_UPLOAD;
    }

    public static int getIsUploading() {
        return IS_UPLOADING;
    }

    public static int getUploadFail() {
        return UPLOAD_FAIL;
    }

    public static int getUploadSuccess() {
        return UPLOAD_SUCCESS;
    }

    /**
     * 评论
     *
     * @return JSONArray
     * @throws JSONException JSONException
     */
    public JSONArray createImageData() throws JSONException {
        // Always returns a one-element array, so callers can place it directly under
        // attachmentList.
        JSONArray imageDataList = new JSONArray();

        JSONObject imageData = new JSONObject();
        // The same url fills both fileUrl and compressFileUrl.
        imageData.put("fileUrl", this.getImageUrl());
        // 压缩文件url
        imageData.put("compressFileUrl", this.getImageUrl());
        imageData.put("fileId", this.getFileId()); // 文件id
        imageData.put("fileLength", this.getFileLength()); // 文件大小
        imageData.put("fileType", this.getFileType()); // 文件类型
        // Width 1080 and height 1920 give "1080_1920"; an image built from a path alone gives
        // "0_0" unless setWidth and setHeight were called.
        imageData.put("fileWidthHeight", this.getWidth() + "_" + this.getHeight()); // 文件宽高
        imageDataList.put(imageData);
        return imageDataList;
    }

    public String getAbsolutePath() {
        return this.absolutePath;
    }

    public String getExtension() {
        return extension;
    }

    public long getFileId() {
        return fileId;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileType() {
        return fileType;
    }

    public String getForumPath() {
        return forumPath;
    }

    public String getHashMD5() {
        return hashMD5;
    }

    public String getHashSha256() {
        return hashSha256;
    }

    public int getHeight() {
        return height;
    }

    public String getImageOriUrl() {
        return imageOriUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ProgressListener getProgress() {
        return progress;
    }

    public int getUploadState() {
        return this.uploadState;
    }

    public String getUuid() {
        return uuid;
    }

    public int getWidth() {
        return width;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setForumPath(String forumPath) {
        this.forumPath = forumPath;
    }

    public void setHashMD5(String hashMD5) {
        this.hashMD5 = hashMD5;
    }

    public void setHashSha256(String hashSha256) {
        this.hashSha256 = hashSha256;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageOriUrl(String imageOriUrl) {
        this.imageOriUrl = imageOriUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setProgress(ProgressListener progress) {
        this.progress = progress;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Every method is empty, so a listener that is not subclassed ignores all events.
     */
    public static class ProgressListener implements Serializable {
        public void onStateChanged(int state) {
        }

        public void onProgress(long progress) {
        }

        public void onUploaded(long progress) {
        }

        public void onTotal(long progress) {
        }
    }
}
