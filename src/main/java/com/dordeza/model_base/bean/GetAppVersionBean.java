/*
 * Models a status-and-timestamp reply for an app version check. The result gives project, readme,
 * creation time, download URL, release text, a must-upgrade flag, a bucket and a list of supported
 * releases. Each supported entry names a manufacturer, a project, a latest value and its release
 * strings. The classes only hold data through public fields with matching getters and setters and
 * define no toString, equals or hashCode. The result and entry types match DevCheckInterBean's
 * field for field but are separate classes.
 */
package com.dordeza.model_base.bean;

import java.util.List;

public class GetAppVersionBean {

    public ResultBean result;
    /**
     * A status of 0 and a missing status look the same, because the int defaults to 0.
     */
    public int status;
    public long timestamp;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Null fields mean the value was never set, and primitive fields fall back to 0 or false.
     */
    public static class ResultBean {

        public String project;
        public String readme;
        public long createTime;
        public String downloadUrl;
        public String release;
        /**
         * Defaults to false when never set, so an omitted flag reads as an optional upgrade.
         */
        public boolean mustUpgrade;
        public String bucket;
        /**
         * Null until it is set, so a reply without the list must be checked before looping.
         */
        public java.util.List<AppSupportReleaseBean> appSupportRelease;

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getReadme() {
            return readme;
        }

        public void setReadme(String readme) {
            this.readme = readme;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getRelease() {
            return release;
        }

        public void setRelease(String release) {
            this.release = release;
        }

        public boolean isMustUpgrade() {
            return mustUpgrade;
        }

        public void setMustUpgrade(boolean mustUpgrade) {
            this.mustUpgrade = mustUpgrade;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public java.util.List<AppSupportReleaseBean> getAppSupportRelease() {
            return appSupportRelease;
        }

        public void setAppSupportRelease(java.util.List<AppSupportReleaseBean> appSupportRelease) {
            this.appSupportRelease = appSupportRelease;
        }

        /**
         * One entry per manufacturer and project pair.
         */
        public static class AppSupportReleaseBean {

            public String manufacturer;
            public String project;
            /**
             * Plain text with no check that it appears in the release list below.
             */
            public String latest;
            public java.util.List<String> release;

            public String getManufacturer() {
                return manufacturer;
            }

            public void setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
            }

            public String getProject() {
                return project;
            }

            public void setProject(String project) {
                this.project = project;
            }

            public String getLatest() {
                return latest;
            }

            public void setLatest(String latest) {
                this.latest = latest;
            }

            public java.util.List<String> getRelease() {
                return release;
            }

            public void setRelease(java.util.List<String> release) {
                this.release = release;
            }
        }
    }


}
