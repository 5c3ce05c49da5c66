/*
 * Holds the fields of a system share as nullable values: media type, link, image file, file path,
 * title, description and thumbnail URL. Every field has a plain getter and setter with no
 * validation or defaults, so each getter returns exactly the value last set, or null if none was.
 * No field is derived from another; a caller fills the ones its media type needs.
 */
package app.share;

import androidx.annotation.Nullable;

import java.io.File;

public final class SystemShareBuilder {

    @Nullable
    private ShareMediaType mediaType;

    @Nullable
    private String url;

    /**
     * Kept apart from filePath; setting one leaves the other unchanged.
     */
    @Nullable
    private File imageFile;

    @Nullable
    private String filePath;

    @Nullable
    private String title;

    @Nullable
    private String description;

    @Nullable
    private String thumbUrl;

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final ShareMediaType getMediaType() {
        return this.mediaType;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    @Nullable
    public final File getImageFile() {
        return this.imageFile;
    }

    @Nullable
    public final String getFilePath() {
        return this.filePath;
    }

    @Nullable
    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    @Nullable
    public final String getDescription() {
        return this.description;
    }

    public final void setMediaType(@Nullable ShareMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }

    public final void setImageFile(@Nullable File imageFile) {
        this.imageFile = imageFile;
    }

    public final void setFilePath(@Nullable String filePath) {
        this.filePath = filePath;
    }

    public final void setThumbUrl(@Nullable String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

}
