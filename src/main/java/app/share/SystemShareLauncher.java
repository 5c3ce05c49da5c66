package app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

import app.util.ToastUtils;
import com.zenvivo.tellus.R;

/**
 * Hands what a SystemShareBuilder holds to the system share sheet (ACTION_SEND): a TEXT share sends
 * the builder's url as the text, an IMAGE or VIDEO share sends its file through the app's
 * FileProvider with the description as text. With a target package the intent goes straight to
 * that app; without one the system chooser opens.
 */
public class SystemShareLauncher {
    private final Context context;
    private final SystemShareBuilder builder;
    @Nullable
    private final String targetPackage;

    public SystemShareLauncher(Context context, SystemShareBuilder builder) {
        this(context, builder, null);
    }

    protected SystemShareLauncher(Context context, SystemShareBuilder builder, @Nullable String targetPackage) {
        this.context = context;
        this.builder = builder;
        this.targetPackage = targetPackage;
    }

    public void launch() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        ShareMediaType mediaType = builder.getMediaType();
        if (mediaType == ShareMediaType.IMAGE || mediaType == ShareMediaType.VIDEO) {
            File file = builder.getImageFile();
            // imageFile wins over filePath; the path is used only when no File was given, for
            // VIDEO as well.
            if (file == null && builder.getFilePath() != null) {
                file = new File(builder.getFilePath());
            }
            intent.setType(mediaType == ShareMediaType.IMAGE ? "image/*" : "video/*");
            // With neither a file nor a path, the intent still goes out with its type set but no
            // stream.
            if (file != null) {
                // The file must lie under a path the provider declares, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, ShareChannel.authority, file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant the receiving app cannot open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (!TextUtils.isEmpty(builder.getDescription())) {
                intent.putExtra(Intent.EXTRA_TEXT, builder.getDescription());
            }
        } else {
            intent.setType("text/plain");
            // A TEXT share sends only the url as body; the description is not added.
            intent.putExtra(Intent.EXTRA_TEXT, builder.getUrl());
        }
        if (!TextUtils.isEmpty(builder.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, builder.getTitle());
        }
        Intent toStart = intent;
        // With a target package no chooser shows; if that app is missing, the start fails and the
        // toast below appears.
        if (targetPackage != null) {
            intent.setPackage(targetPackage);
        } else {
            toStart = Intent.createChooser(intent, builder.getTitle());
        }
        // A non-Activity context needs a new task, or startActivity throws.
        if (!(context instanceof Activity)) {
            toStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(toStart);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.no_app);
        }
    }
}
