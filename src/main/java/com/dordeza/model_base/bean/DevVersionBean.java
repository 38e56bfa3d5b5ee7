/*
 * Models a status-and-timestamp reply whose result describes one device build. The result carries
 * manufacturer, project, creation time, readme, release and bucket, a firmware package and a
 * resource package, and lists of Android and iOS version strings. Each package gives a file, a
 * release and an md5 text. All classes are plain holders with public fields and matching getters
 * and setters, with no toString, equals or hashCode.
 */
package com.dordeza.model_base.bean;

import java.util.List;

public class DevVersionBean {

    /**
     * Null until it is set, so callers read status before reaching into the result.
     */
    public ResultBean result;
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

    public static class ResultBean {

        public String manufacturer;
        public String project;
        public long createTime;
        public String readme;
        public String release;
        public String bucket;
        /**
         * Firmware and resource are separate package descriptions that can carry different files
         * and release values.
         */
        public FirmwareBean firmware;
        public ResourceBean resource;
        /**
         * These lists and iosVersion stay null until they are set, and their order is kept as
         * given.
         */
        public java.util.List<String> androidVersion;
        public java.util.List<String> iosVersion;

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

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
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

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public FirmwareBean getFirmware() {
            return firmware;
        }

        public void setFirmware(FirmwareBean firmware) {
            this.firmware = firmware;
        }

        public ResourceBean getResource() {
            return resource;
        }

        public void setResource(ResourceBean resource) {
            this.resource = resource;
        }

        public java.util.List<String> getAndroidVersion() {
            return androidVersion;
        }

        public void setAndroidVersion(java.util.List<String> androidVersion) {
            this.androidVersion = androidVersion;
        }

        public java.util.List<String> getIosVersion() {
            return iosVersion;
        }

        public void setIosVersion(java.util.List<String> iosVersion) {
            this.iosVersion = iosVersion;
        }

        /**
         * Describes one downloadable firmware package by file, release and md5.
         */
        public static class FirmwareBean {

            public String file;
            public String release;
            /**
             * Stored as plain text with no format check, so any comparison against a computed
             * digest must match its case and encoding.
             */
            public String md5;

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public String getRelease() {
                return release;
            }

            public void setRelease(String release) {
                this.release = release;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }
        }

        /**
         * Has the same three fields as FirmwareBean, but it is a distinct type, so one cannot be
         * passed where the other is expected.
         */
        public static class ResourceBean {

            public String file;
            public String release;
            public String md5;

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public String getRelease() {
                return release;
            }

            public void setRelease(String release) {
                this.release = release;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }
        }
    }
}
