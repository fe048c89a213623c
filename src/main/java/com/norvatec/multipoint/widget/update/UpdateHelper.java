/*
 * Runs the in-app update flow: fetch the latest version record, decide whether to prompt and which
 * skip buttons to offer, then verify, download and install the APK. The dialog's update button
 * calls startVerification with needDownload true, which either installs an existing file whose MD5
 * matches or calls startDownload. A finished download calls startVerification again with
 * needDownload false. Two pieces of state suppress later prompts: the static nextUpdate flag and
 * the stored skipUpdate version code. File and network work runs on io threads, while dialogs are
 * handled on the main thread.
 */
package com.norvatec.multipoint.widget.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.norvatec.multipoint.App;
import com.norvatec.multipoint.common.config.AppConfig;
import com.norvatec.multipoint.data.ConfigRepository;
import com.norvatec.multipoint.data.bean.Version;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.utils.FileUtil;
import com.norvatec.multipoint.utils.LangUtils;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.Md5Util;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.utils.rx.RxException;
import com.norvatec.multipoint.utils.rx.RxUtils;
import com.norvatec.multipoint.widget.Loading;
import com.norvatec.multipoint.widget.TipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UpdateHelper {
    /**
     * Set when the user taps the temporary-ignore button. Being static, it lasts until the process
     * ends, and it suppresses prompts only for versions that allow deferring.
     */
    private static boolean nextUpdate = false;

    public static void checkUpdate(final Activity context) {
        ConfigRepository.getInstance().queryVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(version -> {
                    // A missing record or version code ends the check silently.
                    if (version == null || version.getVersionCode() == null) {
                        return;
                    }
                    int appVersionCode = DeviceUtils.getAppVersionCode(context);
                    // Installed 42 with server 42 (or lower) means there is nothing to offer.
                    if (appVersionCode >= version.getVersionCode()) {
                        return;
                    }
                    boolean canIgnoreThisVersion = Optional.fromNullable(version.getSkipThisVersion()).or(false);
                    boolean canNextUpdate = Optional.fromNullable(version.getNextUpdate()).or(false);
                    String forceUpdateVersions = version.getForceUpdateVersions();
                    // The field is a comma-separated list of version codes, matched as first
                    // entry, last entry, middle entry or the whole string. With installed 41,
                    // "40,41,42" matches through ",41,", "41" matches through equals, and
                    // "141,150" does not match.
                    boolean forceUpdate = forceUpdateVersions != null &&
                            (forceUpdateVersions.contains(",") && (
                                    forceUpdateVersions.startsWith(appVersionCode + ",") || forceUpdateVersions.endsWith("," + appVersionCode)
                                            || forceUpdateVersions.contains("," + appVersionCode + ",")
                            ) || forceUpdateVersions.equals(String.valueOf(appVersionCode)));
                    // Below the minimum version, or listed for forced update, both skip buttons
                    // are removed. A missing minimum counts as 0, so it never forces an update.
                    if (appVersionCode < Optional.fromNullable(version.getMinVersion()).or(0) || forceUpdate) {
                        canIgnoreThisVersion = false;
                        canNextUpdate = false;
                    } else {
                        // Suppressed only when the stored code equals this exact version, so any
                        // newer code prompts again.
                        if (canIgnoreThisVersion && LangUtils.isEquals(AppConfig.getIntExtra(AppConfig.AppKey.skipUpdate), version.getVersionCode())) {
                            return;
                        }
                        if (canNextUpdate && nextUpdate) {
                            return;
                        }
                    }
                    // Outside touches and back are disabled, so one of the three listeners below
                    // must dismiss the dialog.
                    UpdateAPKDialog.Builder builder = UpdateAPKDialog.Builder.newInstance(context);
                    builder.setCanceledOnTouchOutside(false)
                            .showIgnoreThisVersion(canIgnoreThisVersion)
                            .showTemporarilyIgnore(canNextUpdate)
                            .setUpdateVersionText(version.getVersionName())
                            .setUpdateContentText(version.getUpdateContent());
                    UpdateAPKDialog dialog = builder.create();
                    dialog.setIgnoreThisVersionListener(v -> {
                        dialog.dismiss();
                        // Stores this version code so the check above skips only this version.
                        AppConfig.saveIntExtra(AppConfig.AppKey.skipUpdate, version.getVersionCode());
                    });
                    dialog.setTemporarilyIgnoreListener(v -> {
                        dialog.dismiss();
                        nextUpdate = true;
                    });
                    dialog.setUpdateListener(v -> {
                        dialog.dismiss();
                        // needDownload true means a cached file is reused only if its MD5 matches;
                        // otherwise a fresh download starts.
                        startVerification(context, version, true);
                    });
                    dialog.show();
                });
    }

    private static void startVerification(final Activity context, final Version version, final boolean needDownload) {
        // From Android 8.0 installing needs this app's unknown-sources permission. Without it, the
        // user is offered settings or a browser download and the flow stops here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            TipDialog.Builder.newInstance(context)
                    .setMessage("无安装权限，无法更新，请授多点云安装权限，或使用浏览器更新")
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("去授权", v -> {
                        startInstallPermissionSettingActivity(context);
                        // Runs right after the settings screen is launched, without waiting for
                        // the user's choice there.
                        checkUpdate(context);
                    })
                    .setPositiveButton("浏览器更新", v -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getApkUrl()));
                        context.startActivity(intent);
                    })
                    .show();
            return;
        }
        String url = version.getApkUrl();
        // The name is derived from the URL, so verification and download use the same file path.
        File file = new File(App.getAPKFolder() + File.separator + FileUtil.convertUrlToFileName(url));
        Loading loading = new Loading(context);
        loading.show("正在校验...");
        // Hashing reads the whole file, so the check runs on an io thread.
        RxUtils.<Boolean>create(emitter -> {
            boolean isRight = false;
            // With an MD5 given, only an existing file with a matching hash passes. Without one,
            // only a just-downloaded file passes (needDownload false), so a pre-existing file is
            // always downloaded again.
            if (!TextUtils.isEmpty(version.getMd5())) {
                if (file.exists() && file.isFile()) {
                    String md5 = Md5Util.getMD5(file);
                    LogUtils.d("md5 ---- " + md5);
                    isRight = version.getMd5().equals(md5);
                }
            } else {
                if (!needDownload) {
                    isRight = true;
                }
            }
            emitter.onNext(isRight);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isRight -> {
                    loading.dismiss();
                    if (isRight) {
                        startInstall(context, file);
                    } else {
                        // Outcomes: a first check that fails triggers a download, while a failed
                        // post-download check offers retry or browser instead of looping.
                        if (needDownload) {
                            startDownload(context, version);
                        } else {
                            TipDialog.Builder.newInstance(context)
                                    .setMessage("校验失败,重试或者通过浏览器下载?")
                                    .setCanceledOnTouchOutside(false)
                                    .setNegativeButton("重试", v -> startDownload(context, version))
                                    .setPositiveButton("浏览器", v -> {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        context.startActivity(intent);
                                    })
                                    .show();
                        }
                    }
                }, throwable -> loading.dismiss());
    }

    private static void startDownload(final Activity context, final Version version) {
        String url = version.getApkUrl();
        // Same path as in startVerification; DownloadUtils deletes any old file there first.
        File file = new File(App.getAPKFolder() + File.separator + FileUtil.convertUrlToFileName(url));
        Loading loading = new Loading(context);
        loading.show();
        // Maps callbacks onto the stream: progress becomes onNext percent, success becomes
        // onComplete and failure becomes onError. The callbacks arrive on OkHttp's thread, so
        // subscribeOn only affects where the download is enqueued.
        RxUtils.<Integer>create(emitter -> DownloadUtils.downLoadFile(url, file, new DownloadUtils.ReqCallBack() {
            @Override
            public void successCallBack(String url) {
                emitter.onComplete();
            }

            @Override
            public void failedCallBack(String url, Throwable throwable) {
                emitter.onError(RxException.create(throwable));
            }

            @Override
            public void progress(long cur, long total) {
                // 1024 of 4096 bytes gives 25.0, which the cast truncates to 25.
                emitter.onNext((int) ((cur * 100.0d) / total));
            }
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> loading.show("正在下载" + progress + "%"), throwable -> loading.dismiss(), () -> {
                    loading.dismiss();
                    // Re-verifies with needDownload false, so an MD5 mismatch now shows the retry
                    // dialog instead of downloading again.
                    startVerification(context, version, false);
                });
    }

    private static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7.0 file URIs cannot be handed to other apps, so a FileProvider content URI
        // with a read grant is used. The authority must match the provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    context, "com.norvatec.multipoint.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // NEW_TASK is required because the context passed here need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static void startInstallPermissionSettingActivity(Context context) {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Reached only from the branch guarded by the Android 8.0 check in startVerification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
