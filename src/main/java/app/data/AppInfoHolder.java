/*
 * Holds an app's name, version, channel and region as mutable strings, with a pipe-joined text
 * form.
 */
package app.data;

public class AppInfoHolder {
    private String name;
    private String version;
    private String channel;
    private String region;

    public String getName() {
        return name;
    }
    public String getVersion() {
        return version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Joins name, channel and region with "|", leaving out version; a null field is rendered
        // as the text null.
        return name+"|"+channel+"|"+region;
    }
}
