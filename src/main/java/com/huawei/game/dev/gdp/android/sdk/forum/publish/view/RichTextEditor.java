package com.huawei.game.dev.gdp.android.sdk.forum.publish.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PostSegment;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.ForumDeleteVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.PostVoteView;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.VoteDeleteDialog;
import com.huawei.game.dev.gdp.android.sdk.ui.ContentEmptyListener;
import com.huawei.game.dev.gdp.android.sdk.ui.ForumImageUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageNumberListener;
import com.huawei.game.dev.gdp.android.sdk.ui.PublishPageListener;
import com.huawei.game.dev.gdp.android.sdk.ui.StatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Body editor of a text post: runs of text with images and a vote between them, in order. An
 * image or vote goes in after the text run that had the focus, and a new text run follows it. The
 * editor reports the character count, whether the body is empty, and when the image and vote tools
 * must be switched off or on.
 */
public class RichTextEditor extends LinearLayout {
    /**
     * Body length limit; the count is shown from 90% of it.
     */
    private static final int MAX_CHARS = 10000;

    private static final int MAX_IMAGES = 9;

    private static final int MAX_VOTES = 1;

    private static final String LINE_BREAK_FLAG = "[br]";

    private final List<Block> blocks = new ArrayList<>();

    private EditText lastFocusEdit;

    private PublishPageListener voteNumberListener;

    private StatusListener charNumberListener;

    private ContentEmptyListener contentEmptyListener;

    private ImageNumberListener imageNumberListener;

    private boolean empty = true;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addTextBlock(getChildCount(), "");
    }

    public void setOnVoteNumberListener(PublishPageListener listener) {
        this.voteNumberListener = listener;
    }

    public void setOnCharNumberListener(StatusListener listener) {
        this.charNumberListener = listener;
    }

    public void setOnContentIsEmptyListener(ContentEmptyListener listener) {
        this.contentEmptyListener = listener;
    }

    public void setOnImageNumberListener(ImageNumberListener listener) {
        this.imageNumberListener = listener;
    }

    /**
     * Puts a body back into the editor as one run of text; "[br]" becomes a line break and image
     * tags are dropped (pictures go in through addUploadImage).
     *
     * @param content UBB body, may be null
     */
    public void setContent(String content) {
        removeAllViews();
        blocks.clear();
        lastFocusEdit = null;
        String text = content == null ? "" : content.replace(LINE_BREAK_FLAG, "\n")
            .replaceAll("\\[img](.*?)\\[/img]", "");
        addTextBlock(0, text);
        onContentChanged();
    }

    public List<PostSegment> getContentDataListContent() {
        List<PostSegment> segments = new ArrayList<>();
        for (Block block : blocks) {
            if (block.edit != null) {
                segments.add(PostSegment.text(block.edit.getText().toString()));
            } else if (block.image != null) {
                segments.add(PostSegment.image(block.image));
            } else {
                segments.add(PostSegment.vote(block.vote));
            }
        }
        return segments;
    }

    /**
     * The body as text.
     *
     * @param withImages true to put each image in its place as "[img]fileId[/img]"
     * @return body
     */
    public String getContentString(boolean withImages) {
        StringBuilder sb = new StringBuilder();
        for (Block block : blocks) {
            if (block.edit != null) {
                sb.append(block.edit.getText());
            } else if (block.image != null && withImages) {
                sb.append("[img]").append(block.image.getFileId()).append("[/img]");
            }
        }
        return sb.toString();
    }

    /**
     * 附件
     *
     * @return file ids of the images, comma separated, empty without images
     */
    public String getAttachmentString() {
        StringBuilder sb = new StringBuilder();
        for (UploadImageData image : getUploadImageList()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(image.getFileId());
        }
        return sb.toString();
    }

    /**
     * 投票
     *
     * @return vote ids, comma separated, empty without votes
     */
    public String getVotesString() {
        StringBuilder sb = new StringBuilder();
        for (Block block : blocks) {
            if (block.vote != null) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(block.vote.getVoteId());
            }
        }
        return sb.toString();
    }

    public List<UploadImageData> getUploadImageList() {
        List<UploadImageData> images = new ArrayList<>();
        for (Block block : blocks) {
            if (block.image != null) {
                images.add(block.image);
            }
        }
        return images;
    }

    /**
     * Puts an image after the focused text run.
     *
     * @param image the picked image
     */
    public void addUploadImage(UploadImageData image) {
        if (getUploadImageList().size() >= MAX_IMAGES) {
            return;
        }
        FrameLayout frame = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        frame.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ForumImageUtils.loadImageNoTag(imageView, image.isLocal() ? image.getAbsolutePath() : image.getImageUrl());
        Block block = new Block(frame, null, image, null);
        insertAfterFocus(block);
        if (getUploadImageList().size() >= MAX_IMAGES && imageNumberListener != null) {
            imageNumberListener.onImageToolEnabledChanged(false);
        }
        onContentChanged();
    }

    /**
     * Puts a vote after the focused text run; a post holds one vote.
     *
     * @param vote the created vote
     */
    public void addVote(VoteDetailBean vote) {
        int votes = 0;
        for (Block block : blocks) {
            votes += block.vote != null ? 1 : 0;
        }
        if (votes >= MAX_VOTES) {
            return;
        }
        PostVoteView voteView = new PostVoteView(getContext());
        Block block = new Block(voteView, null, null, vote);
        voteView.bindVoteDetail(vote, voteView);
        voteView.setVoteRemovedListener(view -> confirmVoteRemoval(block));
        insertAfterFocus(block);
        if (voteNumberListener != null) {
            voteNumberListener.onVoteEnabled();
        }
        onContentChanged();
    }

    private void insertAfterFocus(Block block) {
        int index = lastFocusEdit == null ? blocks.size() - 1 : indexOf(lastFocusEdit);
        if (index < 0) {
            index = blocks.size() - 1;
        }
        blocks.add(index + 1, block);
        addView(block.view, index + 1);
        if (block.image != null) {
            addDeleteButton(block);
        }
        addTextBlock(index + 2, "");
        // What is typed or inserted next goes after the new block.
        lastFocusEdit = blocks.get(index + 2).edit;
    }

    /**
     * Asks before removing the vote; the server forgets it (it is not published yet), then the
     * editor drops it.
     */
    private void confirmVoteRemoval(Block block) {
        VoteDeleteDialog dialog = new VoteDeleteDialog(getContext());
        dialog.setOnDialogClickListener((activity, dialogInterface, which) -> {
            if (which != DialogInterface.BUTTON_POSITIVE) {
                return;
            }
            ForumService.getInstance().deleteVote(getContext(), new ForumDeleteVoteReq(block.vote.getVoteId(), 0),
                id -> removeBlock(block));
        });
        dialog.show();
    }

    private void addDeleteButton(Block block) {
        TextView delete = new TextView(getContext());
        delete.setText("\u2715");
        delete.setGravity(Gravity.CENTER);
        ((FrameLayout) block.view).addView(delete, new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        delete.setOnClickListener(view -> removeBlock(block));
    }

    private void removeBlock(Block block) {
        int index = blocks.indexOf(block);
        if (index < 0) {
            return;
        }
        blocks.remove(index);
        removeView(block.view);
        // Joins the text runs that the removed block kept apart.
        if (index > 0 && index < blocks.size() && blocks.get(index - 1).edit != null
            && blocks.get(index).edit != null) {
            Block next = blocks.remove(index);
            removeView(next.view);
            blocks.get(index - 1).edit.append(next.edit.getText());
            if (lastFocusEdit == next.edit) {
                lastFocusEdit = blocks.get(index - 1).edit;
            }
        }
        if (block.image != null && imageNumberListener != null) {
            imageNumberListener.onImageToolEnabledChanged(true);
        }
        if (block.vote != null && voteNumberListener != null) {
            voteNumberListener.onVoteDisabled();
        }
        onContentChanged();
    }

    private int indexOf(EditText edit) {
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i).edit == edit) {
                return i;
            }
        }
        return -1;
    }

    private void addTextBlock(int index, String text) {
        DeletableEditText edit = new DeletableEditText(getContext());
        edit.setBackground(null);
        edit.setGravity(Gravity.TOP | Gravity.START);
        edit.setText(text);
        edit.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                lastFocusEdit = edit;
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onContentChanged();
            }
        });
        Block block = new Block(edit, edit, null, null);
        blocks.add(index, block);
        addView(edit, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (lastFocusEdit == null) {
            lastFocusEdit = edit;
        }
    }

    private void onContentChanged() {
        int chars = 0;
        boolean hasOther = false;
        boolean blank = true;
        for (Block block : blocks) {
            if (block.edit != null) {
                CharSequence text = block.edit.getText();
                chars += text.length();
                blank &= TextUtils.getTrimmedLength(text) == 0;
            } else {
                hasOther = true;
            }
        }
        if (charNumberListener != null) {
            if (chars >= MAX_CHARS * 9 / 10) {
                charNumberListener.onStatusChanged(chars);
            } else {
                charNumberListener.onFinished();
            }
        }
        boolean nowEmpty = blank && !hasOther;
        if (nowEmpty != empty) {
            empty = nowEmpty;
            if (contentEmptyListener != null) {
                contentEmptyListener.onContentEmptyChanged(nowEmpty);
            }
        }
    }

    /**
     * The text run to put an emoji in: the one that had the focus last.
     *
     * @return edit text
     */
    public EditText getLastFocusEdit() {
        return lastFocusEdit;
    }

    /**
     * Puts the caret at the end of the last text run and opens the keyboard.
     */
    public void requestEditorFocus() {
        Block last = null;
        for (Block block : blocks) {
            if (block.edit != null) {
                last = block;
            }
        }
        if (last == null) {
            return;
        }
        last.edit.requestFocus();
        last.edit.setSelection(last.edit.length());
        Object imm = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm instanceof InputMethodManager) {
            ((InputMethodManager) imm).showSoftInput(last.edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 设置是否可编辑
     *
     * @param enable false while the post is sent
     */
    public void setEnable(boolean enable) {
        setEnabled(enable);
        for (Block block : blocks) {
            block.view.setEnabled(enable);
            if (block.view instanceof FrameLayout) {
                FrameLayout frame = (FrameLayout) block.view;
                for (int i = 0; i < frame.getChildCount(); i++) {
                    frame.getChildAt(i).setEnabled(enable);
                }
            }
        }
    }

    /**
     * One piece of the body and the view that shows it.
     */
    private static final class Block {
        private final View view;

        private final EditText edit;

        private final UploadImageData image;

        private final VoteDetailBean vote;

        Block(View view, EditText edit, UploadImageData image, VoteDetailBean vote) {
            this.view = view;
            this.edit = edit;
            this.image = image;
            this.vote = vote;
        }
    }
}
