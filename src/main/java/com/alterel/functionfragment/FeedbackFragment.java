/*
 * Collects a feedback description, a contact string and an optional image, then passes them to
 * LocalService for sending. A picked image is downsampled, re-encoded as JPEG into one cache file,
 * and a smaller copy is decoded from that file for the preview. Sending disables the commit button
 * and arms a 39-second timeout on FeedbackHandler. The reply arrives through handleEvent as a
 * FeedbackResult; it cancels the timeout, parses the JSON and either hands control to the host or
 * re-enables the button. The last contact entered is saved separately for zh-CN and for every
 * other locale, and is restored when the view is built.
 */
package com.alterel.functionfragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.functionactivity.event.FeedbackResult;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.service.LocalService;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.util.AlertDialogBuilder;

import event.bus.model.Event;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈
 *
 */
public class FeedbackFragment extends BaseFragment {

    public static final String FEEDBACK_URL = "http://feedback.example/feedback";
    public static final String FEEDBACK_URL_FALLBACK = "http://feedback.example/feedback";

    private ImageView addImageView;
    private EditText descriptionEdit, contactEdit;

    /**
     * The one cache file holding the compressed attachment. It is replaced by each pick and
     * deleted on clear, on create and on destroy, so it exists only while an image is attached.
     */
    private File tmpFile = null;
    private Button btnCommit;

    /**
     * Limits for the shorter side in pixels when decoding: 600 for the uploaded copy, 200 for the
     * on-screen preview.
     */
    private static final int SAVE_SIZE = 600;
    private static final int PREVIEW_SIZE = 200;
    private static final String TMP_IMAGE_NAME = "cm_feedback_tmp.jpg";

    private ImageView deleteImageView;

    private String pendingImagePath = "";

    /**
     * FeedbackHandler matches this value as case 0, the submit timeout.
     */
    private static final int MSG_TIMEOUT = 0;
    ProgressBar progressBar;
    /**
     * One listener instance serves the commit, add-image and delete-image views and dispatches on
     * view id.
     */
    View.OnClickListener clickListener = new ButtonClickListener(this);

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    public FeedbackFragment() {
        super();
        setTitleRes(R.string.feedback_i_want_to_talk);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The file name is fixed, so a file left by an earlier run is removed and each new
        // fragment starts with no attachment.
        tmpFile = new File(getActivity().getCacheDir(), TMP_IMAGE_NAME);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        btnCommit = (Button) view.findViewById(R.id.btn_commit);
        addImageView = (ImageView) view.findViewById(R.id.add_image);
        deleteImageView = (ImageView) view.findViewById(R.id.delete_img);
        descriptionEdit = (EditText) view.findViewById(R.id.edit_des);
        final RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.relative_layout);
        final RelativeLayout bottomLayout = (RelativeLayout) view.findViewById(R.id.empty_view);
        contactEdit = (EditText) view.findViewById(R.id.edit_connect);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        btnCommit.setOnClickListener(clickListener);
        addImageView.setOnClickListener(clickListener);
        deleteImageView.setOnClickListener(clickListener);

        // Sets the commit button to 130 by 35 dp, converted to pixels for this device.
        btnCommit.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getActivity(), 130.0F), DisplayUtils.dpToPx(getActivity(), 35.0F)));

        // Only language zh with country CN reads the Chinese contact preference; every other
        // locale shares the email one, matching what sendFeedback saves.
        LanguageItem languageItem = PrefsManager.getInstance(getActivity()).getLanguageItem(getActivity());
        if (languageItem.getLanguageCode().equals(LanguageItem.LANG_ZH) && languageItem.getCountryCode().equals(LanguageItem.COUNTRY_CN)) {
            //中国语言环境
            if (!TextUtils.isEmpty(PrefsManager.getInstance(getActivity()).getFeedbackContactForCn())) {
                contactEdit.setText(PrefsManager.getInstance(getActivity()).getFeedbackContactForCn());
            }
        } else {
            //国际语言环境
            if (!TextUtils.isEmpty(PrefsManager.getInstance(getActivity()).getFeedbackContactForEmail())) {
                contactEdit.setText(PrefsManager.getInstance(getActivity()).getFeedbackContactForEmail());
            }
        }

        // Heights are known only after layout, so the bottom area is sized from a one-shot global
        // layout listener.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAdjuster(this, view, contentLayout, bottomLayout));
        return view;
    }


    /**
     * Deletes the attachment and returns the add-image view to its empty, clickable state so
     * another image can be picked.
     */
    final void clearImage() {
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        deleteImageView.setVisibility(View.GONE);
        addImageView.setImageDrawable(null);
        addImageView.setClickable(true);
    }


    /**
     * Checks in order: an empty description shows a dialog, an empty contact shows a toast and
     * focuses that field, and only when both are filled does the thumbnail check start and the
     * feedback go out.
     */
    final void submit() {
        Editable descriptionContent = descriptionEdit.getEditableText();
        Editable contactContent = contactEdit.getEditableText();

        if (TextUtils.isEmpty(descriptionContent.toString())) {
            showEmptyContentDialog();
        } else if (TextUtils.isEmpty(contactContent.toString())) {
            showNoContactError();
        } else {
            // The check runs on its own thread and only logs, so sending does not wait for it.
            checkThumbnailsFolder();
            sendFeedback();
        }
    }

    /**
     * When external storage is not mounted the scan is skipped entirely.
     */
    private void checkThumbnailsFolder() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            new ThumbnailCheckThread(this).start();
        }
    }

    private void showEmptyContentDialog() {
        new AlertDialogBuilder(getActivity()).setTitle(getString(R.string.feedback_title)).setMessage(getString(R.string.feedback_no_content)).setPositiveButton(getString(R.string.btn_ok), null).show();
    }

    /**
     * 没有填写联系方式
     */
    private void showNoContactError() {
        contactEdit.requestFocus();
        Toast.makeText(getActivity(), getActivity().getString(R.string.feedback_no_contact), Toast.LENGTH_SHORT).show();
    }

    private void sendFeedback() {
        // Removing first leaves only one pending timeout, counted 39 000 ms from the latest send.
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 39 * 1000);
        progressBar.setVisibility(View.VISIBLE);

        String desStr = descriptionEdit.getText().toString();
        String conStr = contactEdit.getText().toString();
        // The contact is written back only when it differs from the stored value for the current
        // locale, so the next view pre-fills what was last sent.
        LanguageItem languageItem = PrefsManager.getInstance(getActivity()).getLanguageItem(getActivity());
        if (languageItem.getLanguageCode().equals(LanguageItem.LANG_ZH) && languageItem.getCountryCode().equals(LanguageItem.COUNTRY_CN)) {
            //中国语言环境
            if (!conStr.equals(PrefsManager.getInstance(getActivity()).getFeedbackContactForCn()))
                PrefsManager.getInstance(getActivity()).setFeedbackContactForCn(conStr);
        } else {
            //国际语言环境
            if (!conStr.equals(PrefsManager.getInstance(getActivity()).getFeedbackContactForEmail()))
                PrefsManager.getInstance(getActivity()).setFeedbackContactForEmail(conStr);
        }

        // The attachment path is sent even when no image was picked or it was cleared, so the file
        // may not exist at this point.
        LocalService.submitFeedback(getActivity(), desStr, conStr, tmpFile.getAbsolutePath());

        // Re-enabled only by handleFeedbackResult when the response is empty, not valid JSON or
        // has a nonzero code.
        if (btnCommit != null)
            btnCommit.setEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Any result with a data URI is taken as the picked image, whatever the request or result
     * code. The image is compressed into tmpFile at up to 600 px, then read back from that file at
     * up to 200 px for the preview. Once shown, the add view stops taking clicks until clearImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getData() != null) {
            Uri colUri = (Uri) data.getData();
            ContentResolver cr = getActivity().getContentResolver();
            InputStream inputStream;
            try {
                inputStream = cr.openInputStream(colUri);
                boolean success = compressAndSaveImage(inputStream);
                // The source stream is closed before tmpFile is reopened for the preview.
                closeQuietly(inputStream);
                try {
                    if (success) {
                        // The preview is decoded from the saved JPEG rather than the original URI,
                        // so it shows what will be uploaded.
                        InputStream previewStream = new FileInputStream(tmpFile);
                        Bitmap readImage = decodeSampledBitmap(previewStream, PREVIEW_SIZE);
                        closeQuietly(previewStream);
                        // If the preview decode returns null, the view stays unchanged and no
                        // toast is shown, though tmpFile already holds the image.
                        if (readImage != null) {
                            addImageView.setImageBitmap(readImage);
                            addImageView.setClickable(false);
                            deleteImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.feedback_load_image_fail), Toast.LENGTH_SHORT).show();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getActivity().getString(R.string.feedback_load_image_fail), Toast.LENGTH_SHORT).show();
                }

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                Toast.makeText(getActivity(), getActivity().getString(R.string.feedback_load_image_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true once the decode succeeded and compress ran without an IOException. If decoding
     * fails, the earlier tmpFile is left as it was.
     */
    private boolean compressAndSaveImage(InputStream inputStream) {
        boolean success = false;
        Bitmap readImage = decodeSampledBitmap(inputStream, SAVE_SIZE);

        if (readImage != null) {
            if (tmpFile.exists())
                tmpFile.delete();

            FileOutputStream fos = null;
            try {
                tmpFile.createNewFile();
                fos = new FileOutputStream(tmpFile);

                // JPEG quality 90 on the downsampled bitmap keeps the upload small while
                // preserving detail.
                readImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);

                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The bitmap is needed only for encoding, so its pixels are released here whether
                // or not writing failed.
                if (readImage != null && !readImage.isRecycled()) {
                    readImage.recycle();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    /**
     * Decodes the stream, raising the sample size until the shorter side fits within the given size.
     */
    private Bitmap decodeSampledBitmap(InputStream inputStream, int size) {
        Bitmap readImage = null;
        byte[] rstBytes = readStream(inputStream);

        if (rstBytes != null) {
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                opt.inSampleSize = 1;
                int sampleSize = opt.inSampleSize;
                BitmapFactory.decodeByteArray(rstBytes, 0, rstBytes.length, opt);
                // Bounds-only decodes repeat with sample 2, 3, 4 and so on. Example: for a
                // 2000-pixel shorter side and size 600, samples 1 to 3 still leave it above 600,
                // and sample 4 gives 500, so the loop stops at 4. Bytes that do not decode leave
                // the bounds non-positive, so the loop is skipped.
                while ((opt.outWidth < opt.outHeight ? opt.outWidth : opt.outHeight) > size) {
                    opt.inSampleSize = (++sampleSize);
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(rstBytes, 0, rstBytes.length, opt);
                }

                // The full decode uses the sample size from the last bounds check, so the returned
                // bitmap's shorter side is at most size.
                opt.inSampleSize = sampleSize;
                opt.inJustDecodeBounds = false;
                readImage = BitmapFactory.decodeByteArray(rstBytes, 0, rstBytes.length, opt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return readImage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the attachment so it does not outlive the screen.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks without closing it; the callers close it.
     * An IOException returns null, which decodeSampledBitmap turns into a null bitmap.
     */
    private byte[] readStream(InputStream inStream) {
        ByteArrayOutputStream outStream = null;
        byte[] buffer;
        try {
            outStream = new ByteArrayOutputStream();
            buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer, 0, 1024)) != -1) {
                outStream.write(buffer, 0, len);
            }
            buffer = outStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    /**
     * A null stream is ignored, and a failed close is only logged so the caller can go on.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null) return;
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only FeedbackResult events are acted on; all others are ignored.
     */
    public void handleEvent(Event event) {
        if (event instanceof FeedbackResult) {
            handleFeedbackResult((FeedbackResult) event);
        }
    }

    /**
     * A failed result returns at once and leaves the timeout pending, so FeedbackHandler later
     * hides the spinner. Otherwise the timeout is cancelled, and nothing more happens if the
     * fragment is hidden or has no activity. A response with code 0 ends the flow through the
     * host. An empty response, invalid JSON, a missing code or a nonzero code shows a failure
     * toast and re-enables commit.
     */
    private void handleFeedbackResult(FeedbackResult result) {
        if (result.isFailed()) {
            return;
        }

        if (timeoutHandler != null) timeoutHandler.removeMessages(MSG_TIMEOUT);
        if (!isVisible() || getActivity() == null) return;
        progressBar.setVisibility(View.GONE);

        if (result == null || TextUtils.isEmpty(result.getResponse())) {
            Toast.makeText(getActivity(), getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
            setLoading(false);
            if (btnCommit != null) btnCommit.setEnabled(true);
        } else {
            try {
                JSONObject rst = new JSONObject(result.getResponse());
                if (rst.getInt("code") == 0) {
                    Toast.makeText(getActivity(), getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
                    ((FeedBackActivity) getActivity()).hideKeyboard();
                    setLoading(true);
                    // A host that implements FeedbackFinishCallback decides what happens after
                    // success; any other host is finished.
                    if (getActivity() instanceof FeedbackFinishCallback) {
                        ((FeedbackFinishCallback) getActivity()).onFeedbackFinished();
                    } else {
                        getActivity().finish();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                    setLoading(false);
                    if (btnCommit != null) btnCommit.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                setLoading(false);
                if (btnCommit != null) btnCommit.setEnabled(true);
            }
        }
    }

    void setLoading(boolean isSuccess) {
    }

    public void hideAddImage(String path) {
        addImageView.setVisibility(View.GONE);
    }

    /**
     * Set during construction like the other field initialisers, so it exists before sendFeedback
     * or handleFeedbackResult can run.
     */
    private Handler timeoutHandler = new FeedbackHandler(this);
}
