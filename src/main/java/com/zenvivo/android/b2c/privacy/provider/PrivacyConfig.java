/*
 * Holds one integer allow level for each kind of device or app data. It is built through the
 * nested Builder and read by the service implementation to choose how each lookup is answered. The
 * Builder's fields start at 0, so any setter that is not called leaves that kind at NOT_ALLOWED,
 * and build copies every field into a new instance. The instance fields are volatile, so a write
 * made on one thread is seen by reads on other threads.
 */
package com.zenvivo.android.b2c.privacy.provider;

public class PrivacyConfig {

    /**
     * These are the three levels a field may take. The fields and setters accept any int, and the
     * service implementation treats any other value as NOT_ALLOWED.
     */
    public static final int NOT_ALLOWED = 0;
    public static final int CACHE_ALLOWED = 1;
    public static final int ALLOW_ALL = 2;
    /**
     * Each field defaults to 0 (NOT_ALLOWED) and is copied from the Builder on construction. The
     * fields are public and not final, so they can still be changed after build.
     */
    public volatile int allowLevelAndroidID = 0;
    public volatile int allowLevelMacAddress = 0;
    public volatile int allowLevelIMEI = 0;
    public volatile int allowLevelIMSI = 0;
    public volatile int allowLevelICCID = 0;
    public volatile int allowLevelInstallAppList = 0;
    public volatile int allowLevelRunningAppList = 0;
    public volatile int allowLevelWIFI = 0;
    public volatile int allowLevelLocation = 0;

    /**
     * The constructor is private, so instances come only from Builder.build. Values are copied, so
     * later changes to the Builder do not reach a config that is already built.
     */
    private PrivacyConfig(Builder builder) {
        allowLevelAndroidID = builder.allowLevelAndroidID;
        allowLevelMacAddress = builder.allowLevelMacAddress;
        allowLevelIMEI = builder.allowLevelIMEI;
        allowLevelIMSI = builder.allowLevelIMSI;
        allowLevelICCID = builder.allowLevelICCID;
        allowLevelInstallAppList = builder.allowLevelInstallAppList;
        allowLevelRunningAppList = builder.allowLevelRunningAppList;
        allowLevelWIFI = builder.allowLevelWIFI;
        allowLevelLocation = builder.allowLevelLocation;
    }

    /**
     * Each setter returns the same Builder so calls can be chained. For example, new
     * Builder().setAllowLevelIMEI(ALLOW_ALL).build() gives an IMEI level of 2 and leaves every
     * other level at 0.
     */
    public static class Builder {
        public int allowLevelAndroidID = 0;
        public int allowLevelMacAddress = 0;
        public int allowLevelIMEI = 0;
        public int allowLevelIMSI = 0;
        public int allowLevelICCID = 0;
        public int allowLevelInstallAppList = 0;
        public int allowLevelRunningAppList = 0;
        public int allowLevelWIFI = 0;
        public int allowLevelLocation = 0;

        /**
         * Can be called more than once; each call makes a separate PrivacyConfig from the field
         * values at that moment.
         */
        public PrivacyConfig build() {
            return new PrivacyConfig(this);
        }

        public Builder setAllowLevelAndroidID(int allowLevelAndroidID) {
            this.allowLevelAndroidID = allowLevelAndroidID;
            return this;
        }

        public Builder setAllowLevelMacAddress(int allowLevelMacAddress) {
            this.allowLevelMacAddress = allowLevelMacAddress;
            return this;
        }

        public Builder setAllowLevelIMEI(int allowLevelIMEI) {
            this.allowLevelIMEI = allowLevelIMEI;
            return this;
        }

        public Builder setAllowLevelIMSI(int allowLevelIMSI) {
            this.allowLevelIMSI = allowLevelIMSI;
            return this;
        }

        public Builder setAllowLevelICCID(int allowLevelICCID) {
            this.allowLevelICCID = allowLevelICCID;
            return this;
        }

        public Builder setAllowLevelInstallAppList(int allowLevelInstallAppList) {
            this.allowLevelInstallAppList = allowLevelInstallAppList;
            return this;
        }

        public Builder setAllowLevelRunningAppList(int allowLevelRunningAppList) {
            this.allowLevelRunningAppList = allowLevelRunningAppList;
            return this;
        }

        public Builder setAllowLevelWIFI(int allowLevelWIFI) {
            this.allowLevelWIFI = allowLevelWIFI;
            return this;
        }

        public Builder setAllowLevelLocation(int allowLevelLocation) {
            this.allowLevelLocation = allowLevelLocation;
            return this;
        }
    }
}
