/*
 * Mutable holder for launch settings: a launch URL, a needInitEngine flag, an encrypted flag, a
 * preference directory and a useSingleFile flag. Each field is read and written through its own
 * getter/setter pair, with no validation.
 */
package com.talridex.base;

public class LauncherParameter {
    public String getLaunchUrl() {
        return launchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public boolean isNeedInitEngine() {
        return needInitEngine;
    }

    public void setNeedInitEngine(boolean needInitEngine) {
        this.needInitEngine = needInitEngine;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getPreferenceDir() {
        return preferenceDir;
    }

    public void setPreferenceDir(String preferenceDir) {
        this.preferenceDir = preferenceDir;
    }

    public boolean isUseSingleFile() {
        return useSingleFile;
    }

    public void setUseSingleFile(boolean useSingleFile) {
        this.useSingleFile = useSingleFile;
    }

    /**
     * Fields start at Java defaults, so strings stay null and flags stay false until a setter
     * runs.
     */
    private String launchUrl;
    private boolean needInitEngine;
    private boolean encrypted;
    private String preferenceDir;
    private boolean useSingleFile;
}
