/*
 * Opens a web page passed in the launching intent inside a WebView, sets the toolbar title from
 * the intent and configures the WebView's settings. It also answers file-upload requests from the
 * page. A request opens a system chooser and stores the page's callback in a field, and
 * onActivityResult later hands the picked Uri back through that callback. The
 * three-argument-or-fewer openFileChooser overloads feed a single-Uri callback under request code
 * 2. onShowFileChooser feeds a Uri-array callback under request code 1, and its chooser can
 * include a camera capture that writes to a temporary file whose path is kept in mCameraPhotoPath.
 * Each callback is cleared once it has received a value.
 */
package com.norvatec.multipoint.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.widget.Toolbar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonWebViewActivity extends BaseActivity {

    /**
     * 用于打开网页地址
     */
    private static final String KEY_URL = "URL";
    /**
     * Extra key for the toolbar title. onCreate reads it without checking that it is present.
     */
    private static final String KEY_TITLE = "TITLE";

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Request code for the Uri-array upload path; onActivityResult matches on it to pick the
     * callback.
     */
    public final static int REQUEST_CODE_LOLIPOP = 1;
    /**
     * Used as a request code for the single-Uri upload path, not as a result code.
     */
    private final static int RESULT_CODE_ICE_CREAM = 2;
    /**
     * Callback from the single-Uri path. It is set before the chooser starts and cleared after
     * onActivityResult delivers a value.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback from the Uri-array path. It is replaced on each new request and cleared after
     * delivery.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Holds "file:" plus the absolute path of the last temporary photo file; onActivityResult uses
     * it when a successful result carries no data.
     */
    private String mCameraPhotoPath;

    /**
     * Puts both extras on the intent, so either the URL or the title may be null.
     */
    public static void start(Context context, String openUrl, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(KEY_URL, openUrl);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_common_web_view);
        ButterKnife.bind(this);

        Extras extras = getExtras();
        String openUrl;
        // The page is loaded only when the URL extra exists, while the title is read in either
        // case.
        if (extras.containsKey(KEY_URL)) {
            openUrl = extras.get(KEY_URL);
            mWebView.loadUrl(openUrl);
        }

        String title = extras.get(KEY_TITLE);
        mToolbar.setTitle(title);

        WebSettings settings = mWebView.getSettings();

        //设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //关闭内置缩放控件
        settings.setBuiltInZoomControls(false);
        //不支持缩放
        settings.setSupportZoom(false);
        //允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置存储支持
        settings.setDomStorageEnabled(true);
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //设置WebChrome客户端，用于选择图片
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Builds a GET_CONTENT chooser for the given MIME type and starts it under
            // RESULT_CODE_ICE_CREAM, so its result goes to mUploadMessage.
            private void openFileChooser(String path) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(path);
                startActivityForResult(Intent.createChooser(i, "选择文件"), RESULT_CODE_ICE_CREAM);
            }

            // Uses an image ACTION_PICK as the chooser's main intent and offers the camera intent
            // as an extra choice. When that intent is null, an empty array leaves only the picker.
            private void onShowFileChooser(Intent contentSelectionIntent) {
                Intent intent = new Intent(Intent.ACTION_PICK, (Uri) null);
                intent.setType("image/*");

                Intent[] intentArray;
                if(contentSelectionIntent != null) {
                    intentArray = new Intent[]{contentSelectionIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);

                chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择文件");
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                startActivityForResult(chooserIntent, REQUEST_CODE_LOLIPOP);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                openFileChooser("image/*");
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                openFileChooser("*/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                openFileChooser("image/*");
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier request gets null first, so that
                // request is finished before the new one replaces it.
                if(mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                // The camera intent is prepared only when some activity can handle it. If creating
                // the photo file fails, the intent becomes null and only the picker is offered.
                Intent contentSelectionIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (contentSelectionIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        contentSelectionIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // For a file created as Pictures/JPEG_<timestamp>_<suffix>.jpg, this
                        // stores "file:" followed by that absolute path; the same file is given to
                        // the camera as EXTRA_OUTPUT.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        contentSelectionIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                    } else {
                        contentSelectionIntent = null;
                    }
                }

                onShowFileChooser(contentSelectionIntent);
                // Returning true tells the WebView that mFilePathCallback will be answered.
                return true;
            }


        });
    }

    /**
     * Creates the file in the public Pictures directory. File.createTempFile adds a unique part
     * between the "JPEG_yyyyMMdd_HHmmss_" prefix and ".jpg", so two photos taken in the same
     * second still get distinct names. It throws IOException when the file cannot be created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri result;
        Uri[] results;
        // Request codes other than the two upload codes fall through the switch and are ignored.
        switch(requestCode) {
            case REQUEST_CODE_LOLIPOP:
                if (resultCode == Activity.RESULT_OK) {
                    String dataString;
                    // Here a successful result with no data is treated as a camera capture, so the
                    // stored photo path becomes the single result.
                    if (data == null) {
                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath != null) {
                            Log.d("AppChooserFragment", mCameraPhotoPath);
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        } else {
                            results = null;
                        }
                    } else {
                        dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        } else {
                            results = null;
                        }
                    }
                } else {
                    results = null;
                }
                // A null array reports a cancelled or empty pick to the page. Clearing the field
                // afterwards keeps the next request from answering this one twice.
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
                break;
            case RESULT_CODE_ICE_CREAM:
                // A missing intent or missing Uri is delivered as null.
                result = (data == null) ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
                break;
        }
    }
}
