/*
 * Maps runtime permission strings, plus two combined keys, to the string resources used as a
 * dialog title and body. TextFactory builds one lookup table from its constants when the enum is
 * first used. getText then picks an entry from a list of requested permissions. A single
 * permission is looked up directly, and a read-plus-write pair for storage or calendar uses the
 * first key's entry. Other multi-permission requests fall back to a combined entry when camera or
 * record audio comes with any storage permission.
 */
package com.evtanix.permission.requester;

import android.Manifest;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evtanix.permission.requester.utils.PermissionKey;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 动态权限常量配置
 */
public final class Constants {
    /**
     * These two keys are not platform permissions; they are the map keys under which the combined
     * entries are stored, and getMixKey returns them.
     */
    public static final String CAMERA_STORAGE_MIX = "storage_camera_mix";
    public static final String CAMERA_RECORD_AUDIO_MIX = "storage_record_audio_mix";
    public static final String DEFAULT = "default";

    /**
     * Resource ids for the two combined entries, passed into STORAGE_CAMERA_MIX and
     * STORAGE_RECORD_AUDIO_MIX below.
     */
    public final static int CAMERA_STORAGE_TITLE_PERMISSION = R.string.storage_camera_dialog_title_text;
    public final static int CAMERA_STORAGE_CONTENT_PERMISSION = R.string.storage_camera_dialog_content_text;
    public final static int CAMERA_RECORD_AUDIO_TITLE_PERMISSION = R.string.record_audio_camera_dialog_title_text;
    public final static int CAMERA_RECORD_AUDIO_CONTENT_PERMISSION = R.string.record_audio_camera_dialog_content_text;


    protected enum TextFactory {

        STORAGE_WRITE_PERMISSION(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.storage_permission_dialog_title_text, R.string.storage_permission_dialog_content_text),
        STORAGE_READ_PERMISSION(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.storage_permission_dialog_title_text, R.string.storage_permission_dialog_content_text),
        STORAGE_READ_IMAGES_PERMISSION_FROM_SDK33(Manifest.permission.READ_MEDIA_IMAGES, R.string.storage_permission_dialog_title_text, R.string.storage_permission_dialog_content_text),
        STORAGE_READ_VIDEO_PERMISSION_FROM_SDK33(Manifest.permission.READ_MEDIA_VIDEO, R.string.storage_permission_dialog_title_text, R.string.storage_permission_dialog_content_text),
        STORAGE_READ_AUDIO_PERMISSION_FROM_SDK33(Manifest.permission.READ_MEDIA_AUDIO, R.string.storage_permission_dialog_title_text, R.string.storage_permission_dialog_content_text),
        CAMERA_PERMISSION(Manifest.permission.CAMERA, R.string.camera_permission_dialog_title_text, R.string.camera_permission_dialog_content_text),
        RECORD_AUDIO_PERMISSION(Manifest.permission.RECORD_AUDIO, R.string.record_audio_permission_dialog_title_text, R.string.record_audio_permission_dialog_content_text),
        WRITE_CALENDAR_PERMISSION(Manifest.permission.WRITE_CALENDAR, R.string.calendar_permission_dialog_title_text, R.string.calendar_permission_dialog_content_text),
        READ_CALENDAR_PERMISSION(Manifest.permission.READ_CALENDAR, R.string.calendar_permission_dialog_title_text, R.string.calendar_permission_dialog_content_text),
        STORAGE_CAMERA_MIX(CAMERA_STORAGE_MIX, CAMERA_STORAGE_TITLE_PERMISSION, CAMERA_STORAGE_CONTENT_PERMISSION),
        STORAGE_RECORD_AUDIO_MIX(CAMERA_RECORD_AUDIO_MIX, CAMERA_RECORD_AUDIO_TITLE_PERMISSION, CAMERA_RECORD_AUDIO_CONTENT_PERMISSION);

        /**
         * Keyed by each constant's permission string; all eleven keys are distinct, so no entry
         * overwrites another, and DEFAULT is not among them.
         */
        final static Map<String, TextFactory> MAP = new ArrayMap<>();

        static {
            for (TextFactory value : TextFactory.values()) {
                MAP.put(value.mPermission, value);
            }
        }

        @NonNull
        private final String mPermission;
        @StringRes
        private final int mTitle;
        @StringRes
        private final int mContent;

        /**
         * @param permission 权限
         * @param title      弹窗标题
         * @param content    弹窗内容
         */
        TextFactory(@NonNull final String permission, @StringRes final int title, @StringRes final int content) {
            this.mPermission = permission;
            this.mTitle = title;
            this.mContent = content;
        }

        /**
         * True when any of the five storage or media-read permissions is present.
         */
        private static boolean containsStorage(@NonNull final List<String> list) {
            return list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || list.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || list.contains(Manifest.permission.READ_MEDIA_IMAGES) || list.contains(Manifest.permission.READ_MEDIA_VIDEO)
                    || list.contains(Manifest.permission.READ_MEDIA_AUDIO);
        }

        @Nullable
        private static String getMixKey(@NonNull final List<String> list) {
            // Camera is checked first, so a list holding camera, record audio and a storage
            // permission yields the camera-storage key.
            if (list.contains(Manifest.permission.CAMERA) && containsStorage(list)) {
                return CAMERA_STORAGE_MIX;
            }

            // Reached only without camera: record audio with any storage permission maps to the
            // key named CAMERA_RECORD_AUDIO_MIX.
            if (list.contains(Manifest.permission.RECORD_AUDIO) && containsStorage(list)) {
                return CAMERA_RECORD_AUDIO_MIX;
            }
            return null;
        }

        /**
         * Returns null for an empty list, for a single permission not in the table, and for a
         * multi-permission list with no matching combination, since a null mix key finds no entry.
         */
        @Nullable
        public static TextFactory getText(@NonNull @PermissionKey final String... keys) {
            final List<String> list = Arrays.asList(keys);
            final int size = keys.length;
            switch (size) {
                case 0:
                    return null;
                case 1:
                    return MAP.get(keys[0]);
                case 2:
                    // Example: READ_CALENDAR with WRITE_CALENDAR is a group, so the READ_CALENDAR
                    // entry is returned. CAMERA with READ_MEDIA_IMAGES is not a group, so the
                    // camera-storage combined entry is returned. CAMERA with RECORD_AUDIO gives
                    // null.
                    return isGroup(list) ? MAP.get(keys[0]) : MAP.get(getMixKey(list));
                default:
                    // Three or more permissions skip the group test. For example, write and read
                    // storage plus READ_MEDIA_IMAGES resolve only through getMixKey and give null.
                    return MAP.get(getMixKey(list));
            }
        }

        private static boolean bothCalendar(@NonNull final List<String> list) {
            return list.contains(Manifest.permission.READ_CALENDAR) && list.contains(Manifest.permission.WRITE_CALENDAR);
        }

        private static boolean bothStorage(@NonNull final List<String> list) {
            return list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && list.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        /**
         * Only the read/write pair counts as a group; the three media-read permissions never do.
         */
        private static boolean isGroup(@NonNull final List<String> list) {
            return bothStorage(list) || bothCalendar(list);
        }

        protected int getContent() {
            return mContent;
        }

        protected int getTitle() {
            return mTitle;
        }
    }
}
