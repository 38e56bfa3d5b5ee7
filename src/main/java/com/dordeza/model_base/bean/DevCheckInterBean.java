/*
 * Models a status-and-timestamp reply whose result describes one release: bucket, creation time,
 * download URL, readme, release text, a must-upgrade flag and a list of supported releases. Each
 * supported entry names a project, a manufacturer, a latest value and a list of release strings.
 * The classes only hold data through public fields with matching getters and setters and define no
 * toString, equals or hashCode. The nested types have the same fields as those in
 * GetAppVersionBean, but they are separate classes and cannot be assigned to one another.
 */
package com.dordeza.model_base.bean;

import java.util.List;

public class DevCheckInterBean {

    public ResultBean result;
    /**
     * Stays 0 unless it is set, so a reply without a status reads the same as status 0.
     */
    public int status;
    /**
     * Kept as a long, so millisecond-scale values fit without overflow.
     */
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

    public static class ResultBean {

        public String bucket;
        /**
         * Also a long, and it is 0 when absent.
         */
        public long createTime;
        public String downloadUrl;
        public String readme;
        public String release;
        /**
         * Defaults to false, so a reply that omits the flag means the upgrade is not forced.
         */
        public boolean mustUpgrade;
        /**
         * Stays null until it is set, so callers must check for null before iterating it.
         */
        public java.util.List<AppSupportReleaseBean> appSupportRelease;

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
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

        public String getReadme() {
            return readme;
        }

        public void setReadme(String readme) {
            this.readme = readme;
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

        public java.util.List<AppSupportReleaseBean> getAppSupportRelease() {
            return appSupportRelease;
        }

        public void setAppSupportRelease(java.util.List<AppSupportReleaseBean> appSupportRelease) {
            this.appSupportRelease = appSupportRelease;
        }

        /**
         * One entry per project and manufacturer pair, listing the releases it supports and its
         * latest one.
         */
        public static class AppSupportReleaseBean {

            public String project;
            public String manufacturer;
            public String latest;
            /**
             * Stays null unless it is set, and nothing here checks that latest is one of these
             * entries.
             */
            public java.util.List<String> release;

            public String getProject() {
                return project;
            }

            public void setProject(String project) {
                this.project = project;
            }

            public String getManufacturer() {
                return manufacturer;
            }

            public void setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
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
