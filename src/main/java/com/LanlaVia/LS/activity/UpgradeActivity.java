/*
 * Shows an update dialog built from the intent extras and, once the user confirms, runs the
 * upgrade on a pool thread. With updateType 0 it downloads the package to LS.apk and passes it to
 * InstallAPkReceiver. Any other type first applies a hot patch when one is described, then
 * downloads, checks and merges the main and screen H5 archives, and restarts at LanchActivity in a
 * cleared task. The force flag set in onCreate both removes the postpone button and makes back
 * presses do nothing. Progress from the worker thread reaches the screen only through showText,
 * which posts to the UI thread.
 */
package com.LanlaVia.LS.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.LanlaVia.LS.config.GlobleConfig;
import com.LanlaVia.LS.entity.response.UpdateEntity;
import com.LanlaVia.LS.entity.response.VersionVM;
import com.LanlaVia.LS.net.HttpHelperCustom;
import com.LanlaVia.LS.reciver.InstallAPkReceiver;
import com.LanlaVia.LS.util.FileTools;
import com.LanlaVia.LS.util.HotPatchUtil;
import com.example.mylibrary.net.DownloadProgressCallback;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.SpUtil;
import com.example.mylibrary.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 升级页面：updateType 0 下载安装包并安装；1 热更新：应用补丁，下载h5主屏/副屏压缩包，校验md5后解压合并到H5目录，再重新打开主页
 */
public class UpgradeActivity extends Activity {
    private String TAG = getClass().getSimpleName();
    private TextView textView;
    /**
     * 0 selects the full package install; every other value takes the hot path in both onCreate
     * and upgrade.
     */
    private int updateType;
    private UpdateEntity updateEntity;
    /**
     * Either bean may be null: onCreate leaves a null one out of the description, and updateH5
     * returns at once for it.
     */
    private VersionVM.ResultBean serverMainresultBean;
    private VersionVM.ResultBean serverScreenresultBean;
    /**
     * In hot mode this stays false when no hot upgrade is described, so the dialog then offers the
     * postpone button.
     */
    private boolean force;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
        Intent intent = getIntent();
        updateType = intent.getIntExtra("updateType", 0);
        updateEntity = (UpdateEntity) intent.getSerializableExtra("UpdateEntity");
        serverMainresultBean = (VersionVM.ResultBean) intent.getSerializableExtra("serverMainresultBean");
        serverScreenresultBean = (VersionVM.ResultBean) intent.getSerializableExtra("serverScreenresultBean");

        // The UpdateEntity extra is required, because its upgrade bean is read here and again in
        // upgrade() without a null check.
        UpdateEntity.UpgradeBean upgrade = updateEntity.getUpgrade();
        StringBuilder desc = new StringBuilder();
        if (updateType == 0) {
            force = upgrade.getForceUpdate();
            desc.append(upgrade.getDesc());
        } else {
            if (upgrade.getHotUpgrade() != null) {
                force = upgrade.getHotUpgrade().getHotForceUpdate();
                desc.append(upgrade.getHotUpgrade().getHotDesc()).append("\n");
            }
            // Adds each server bean that is present, main before screen, one description per line.
            for (VersionVM.ResultBean bean : new VersionVM.ResultBean[]{serverMainresultBean, serverScreenresultBean}) {
                if (bean != null) {
                    desc.append(bean.getDesc()).append("\n");
                }
            }
        }
        // The text behind the dialog starts as the description and is later replaced by progress
        // and error messages from showText.
        textView.setText(desc);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("版本更新")
                .setMessage(desc)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // upgrade downloads, hashes and unzips files, so it runs on a pool thread
                        // rather than the UI thread.
                        ThreadPoolExeManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                upgrade();
                            }
                        });
                    }
                });
        // A forced update leaves only the confirm button; together with setCancelable(false) the
        // user cannot leave the dialog without updating.
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // When the update is forced, a back press does nothing, so the activity stays open.
        if (!force) {
            super.onBackPressed();
        }
    }

    private void upgrade() {
        UpdateEntity.UpgradeBean upgrade = updateEntity.getUpgrade();
        if (updateType == 0) {
            File apk = download(upgrade.getPackageX(), "LS.apk");
            if (apk != null) {
                InstallAPkReceiver.install(apk, this);
            }
            // The package path stops here, so the hot patch and H5 steps run only when updateType
            // is not 0.
            return;
        }
        if (upgrade.getHotUpgrade() != null) {
            File patch = download(upgrade.getHotUpgrade().getHotPackage(), "patch.apk");
            if (patch != null) {
                HotPatchUtil.getInstance().applyHotPatch(patch.getPath(), new HotPatchUtil.ApplyPatchListener() {
                    @Override
                    public void onApplySuccess(String msg) {
                        L.i(TAG, "补丁应用成功，重启后生效");
                        // The hot version is stored only in the success callback, so a failed
                        // patch leaves the saved version unchanged.
                        SpUtil.putString(UpgradeActivity.this, "hotVersion", upgrade.getHotUpgrade().getHotVersion());
                    }

                    @Override
                    public void onApplyFailure(String msg) {
                        L.e(TAG, "补丁应用失败：" + msg);
                    }
                });
            }
        }
        // Main is merged before screen; an IOException from either skips the rest, including the
        // restart, and shows the error instead.
        try {
            updateH5(serverMainresultBean, "main");
            updateH5(serverScreenresultBean, "screen");
        } catch (IOException e) {
            showText("h5更新失败：" + e.getMessage());
            return;
        }
        Intent intent = new Intent(this, LanchActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task, this activity included, with a fresh
        // LanchActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 下载h5压缩包，校验md5，解压后合并到H5目录下的dir（压缩包内即该目录的内容）
     */
    private void updateH5(VersionVM.ResultBean bean, String dir) throws IOException {
        if (bean == null) {
            return;
        }
        File zip = download(bean.getZip_url(), dir + ".zip");
        if (zip == null) {
            throw new IOException(dir + "下载失败");
        }
        // The check is skipped when the server gives no md5, and it ignores case because md5()
        // returns lowercase hex.
        if (!StringUtil.isEmpty(bean.getMd5()) && !bean.getMd5().equalsIgnoreCase(md5(zip))) {
            throw new IOException(dir + "md5校验失败");
        }
        File unzipDir = new File(FileUtil.getDownLoadDir() + dir);
        // The extraction folder is emptied first, so files left by an earlier run are not merged
        // along with the new ones.
        FileUtil.deleteFile(unzipDir.getPath());
        unzip(zip, unzipDir);
        if (!FileTools.getInstance().mergeFolder(unzipDir.getPath(), GlobleConfig.H5FilePath + "/" + dir)) {
            throw new IOException(dir + "合并失败");
        }
    }

    /**
     * 下载到下载目录，失败返回null
     */
    private File download(String url, final String name) {
        File file = new File(FileUtil.getDownLoadDir() + name);
        // A one-element array lets the anonymous callback set the flag from inside its body.
        final boolean[] finished = {false};
        HttpHelperCustom.getInstance(this).loadFileStream(url, file.getPath(), new DownloadProgressCallback() {
            @Override
            public void onStart(int fileSize) {
            }

            @Override
            public void onLoading(int currentSize, int fileSize) {
                // The long product keeps large sizes from overflowing int; for example, 512 of
                // 2048 bytes gives 51200 / 2048 = 25%.
                showText(name + " 下载中 " + (currentSize * 100L / fileSize) + "%");
            }

            @Override
            public void onError(int currentSize) {
                showText(name + " 下载失败");
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // The file is returned only if onFinish has set the flag by the time loadFileStream
        // returns; after onError the flag stays false and the result is null.
        return finished[0] ? file : null;
    }

    private static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 makes the digest a positive number, and %032x pads it to 32 hex digits, so
            // a digest with leading zero bytes keeps those zeros.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void unzip(File zip, File dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Any entry whose canonical path falls outside dest is rejected; for example,
                // "../x" resolves to dest's parent and throws.
                if (!out.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                    throw new IOException("非法路径：" + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // The parent folder is created here as well, because a file entry can come before
                // its directory entry or have none.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    // A ZipInputStream read returns -1 at the end of the current entry, so each
                    // output file receives only its own bytes.
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }

    private void showText(final String text) {
        L.i(TAG, text);
        // Callers run on the upgrade thread, so the TextView is changed only from a UI-thread
        // runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
            }
        });
    }
}
