/*
 * Keeps one PostContent across the fragment's life: newInstance puts it in the arguments, onCreate
 * reads it back, onCreateView builds the text box and picture grid in code and loads the post into
 * them, and collectPostContent writes the edits back into that same object. Picture changes reach
 * the activity through the adapter's OnImageSelectListener callbacks, which this fragment
 * forwards. Before onCreateView has run, the getters answer safely: empty text, no pictures, zero
 * count.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PostContent;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PostSegment;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.listener.OnImageSelectListener;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of a moment post (media type 2): its text and up to nine pictures in a grid. It tells the
 * publish screen, which must implement {@link Listener}, when the post can be sent, when the
 * picture tool must be switched off, and when the player asks for more pictures.
 */
public class EditDynamicFragment extends Fragment implements OnImageSelectListener {
    private static final String KEY_PUBLISH_DATA = "key_publish_data";

    private static final int MAX_IMAGES = 9;

    private static final int COLUMNS = 3;

    private PostContent postContent;

    private EditText titleEdit;

    private RecyclerView imageGrid;

    private ImageSelectAdapter imageAdapter;

    /**
     * 创建编辑页
     *
     * @param postContent the post to edit, or a new moment post
     * @return fragment
     */
    public static EditDynamicFragment newInstance(PostContent postContent) {
        EditDynamicFragment fragment = new EditDynamicFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PUBLISH_DATA, postContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments or a value that is not a PostContent both fall through to a fresh
        // moment post.
        Object data = args == null ? null : args.getSerializable(KEY_PUBLISH_DATA);
        postContent = data instanceof PostContent ? (PostContent) data : new PostContent(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleEdit = new EditText(inflater.getContext());
        titleEdit.setBackground(null);
        titleEdit.setGravity(Gravity.TOP | Gravity.START);
        titleEdit.setMinLines(3);
        root.addView(titleEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        imageGrid = new RecyclerView(inflater.getContext());
        // Three columns, so nine pictures fill three rows.
        imageGrid.setLayoutManager(new StaggeredGridLayoutManager(COLUMNS, StaggeredGridLayoutManager.VERTICAL));
        // The adapter stops at MAX_IMAGES and calls back here through onSelectionFull and
        // onAddImage.
        imageAdapter = new ImageSelectAdapter(inflater.getContext(), MAX_IMAGES);
        imageAdapter.setListener(this);
        imageGrid.setAdapter(imageAdapter);
        root.addView(imageGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // The stored text is set before the TextWatcher is attached, so loading it does not call
        // notifyPublishState. The screen hears nothing until the first edit and can ask
        // isTitleEmpty in the meantime.
        fillFromPost();
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyPublishState();
            }
        });
        return root;
    }

    private void fillFromPost() {
        // Body content wins over title: with content "" and title "Hi" the box shows "Hi"; with
        // both null it shows "".
        String text = !TextUtils.isEmpty(postContent.getContent()) ? postContent.getContent() : postContent.getTitle();
        titleEdit.setText(text == null ? "" : text);
        List<UploadImageData> images = new ArrayList<>();
        if (postContent.getSegments() != null) {
            for (PostSegment segment : postContent.getSegments()) {
                // Only image segments are kept; text and vote segments of the stored body are
                // skipped.
                if (segment.getImage() != null) {
                    images.add(segment.getImage());
                }
            }
        }
        // A post without pictures leaves the adapter as it was built.
        if (!images.isEmpty()) {
            imageAdapter.setImages(images);
        }
    }

    private Listener getListener() {
        // The hosting activity is the listener; when detached, or when it does not implement
        // Listener, every notification is dropped.
        return getActivity() instanceof Listener ? (Listener) getActivity() : null;
    }

    private void notifyPublishState() {
        Listener listener = getListener();
        if (listener == null) {
            return;
        }
        if (isTitleEmpty()) {
            listener.onPublishDisabled();
        } else {
            listener.onPublishEnabled();
        }
    }

    public EditText getTitleEdit() {
        return titleEdit;
    }

    public int getImageCount() {
        return imageAdapter == null ? 0 : imageAdapter.getImageCount();
    }

    public boolean isTitleEmpty() {
        // Whitespace alone counts as empty, and so does a view not yet created.
        return titleEdit == null || TextUtils.getTrimmedLength(titleEdit.getText()) == 0;
    }

    /**
     * The post as edited: its text, and its pictures as attachment and body segments.
     *
     * @return post content
     */
    public PostContent collectPostContent() {
        // The trimmed text becomes both title and content.
        String text = titleEdit == null ? "" : titleEdit.getText().toString().trim();
        postContent.setTitle(text);
        postContent.setContent(text);
        StringBuilder attachment = new StringBuilder();
        List<PostSegment> segments = new ArrayList<>();
        // The body always starts with one text segment, even an empty one, followed by one image
        // segment per picture in grid order. Pictures with file ids a and b give attachment "a,b"
        // and segments [text, image a, image b]; with no pictures the attachment is "".
        segments.add(PostSegment.text(text));
        for (UploadImageData image : getUploadImages()) {
            if (attachment.length() > 0) {
                attachment.append(',');
            }
            attachment.append(image.getFileId());
            segments.add(PostSegment.image(image));
        }
        postContent.setAttachment(attachment.toString());
        postContent.setSegments(segments);
        return postContent;
    }

    public List<UploadImageData> getUploadImages() {
        // Returns a new empty list when there is no adapter, so callers can always iterate.
        return imageAdapter == null ? new ArrayList<>() : imageAdapter.getImages();
    }

    public void addImages(List<UploadImageData> images) {
        if (imageAdapter != null) {
            // Pictures added before the view exists are ignored.
            imageAdapter.addImages(images);
        }
    }

    /**
     * Locks the editor while the post is sent.
     *
     * @param interactive false to lock
     */
    public void setInteractive(boolean interactive) {
        // Null checks let this be called before or after the view exists.
        if (titleEdit != null) {
            titleEdit.setEnabled(interactive);
        }
        if (imageGrid != null) {
            imageGrid.setEnabled(interactive);
        }
    }

    @Override
    public void onSelectionFull(boolean isFull) {
        Listener listener = getListener();
        if (listener != null) {
            // The tool's state is the inverse of fullness: a full grid switches the picture tool
            // off, and one that has room again switches it back on.
            listener.onImageToolEnabledChanged(!isFull);
        }
    }

    @Override
    public void onAddImage() {
        Listener listener = getListener();
        if (listener != null) {
            listener.openImagePicker();
        }
    }

    /**
     * The publish screen's side of the editor.
     */
    public interface Listener {
        void onPublishEnabled();

        void onPublishDisabled();

        void openImagePicker();

        void onImageToolEnabledChanged(boolean enable);
    }
}
