/*
 * Nested holder for an advert reply. The outer level has a ret code, message, toast and an int
 * timestamp. Under result.ads sits one advert with its content and action URIs, scheduling
 * strings, a size range and a list of tappable action areas. Apart from ret, timestamp and the
 * action positions, the values are strings, so the caller must parse any number or date in them.
 * Each level has public fields with getters and setters, and any level is null when the reply
 * omits it.
 */
package com.dordeza.model_splash.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvertBean {

    public String msg;
    public int ret;
    /**
     * Held as an int, whose range ends at 2147483647; a count of seconds since 1970 fits in it,
     * but a count of milliseconds does not.
     */
    public int timestamp;
    public String toast;
    public ResultBean result;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getRet() {
        return ret;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getToast() {
        return toast;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public static class ResultBean {

        /**
         * A single object and not a list, so this reply carries at most one advert.
         */
        public AdsBean ads;

        public AdsBean getAds() {
            return ads;
        }

        public void setAds(AdsBean ads) {
            this.ads = ads;
        }

        public static class AdsBean {

            /**
             * The id, count, timer and start and end values are strings here, the same type
             * AdvertDto uses, so they can be copied across without conversion.
             */
            public String ads_action_uri;
            public String ads_content_uri;
            public String ads_count;
            public String ads_endtime;
            public String ads_id;
            public AdsRangeBean ads_range;
            public String ads_startime;
            public String ads_timer;
            public String ads_type;
            /**
             * Null when the reply has no actions, because Gson leaves absent fields at their
             * default.
             */
            public List<AdsActionsBean> ads_actions;

            public String getAds_action_uri() {
                return ads_action_uri;
            }

            public String getAds_content_uri() {
                return ads_content_uri;
            }

            public String getAds_count() {
                return ads_count;
            }

            public String getAds_endtime() {
                return ads_endtime;
            }

            public String getAds_id() {
                return ads_id;
            }

            public AdsRangeBean getAds_range() {
                return ads_range;
            }

            public String getAds_startime() {
                return ads_startime;
            }

            public String getAds_timer() {
                return ads_timer;
            }

            public String getAds_type() {
                return ads_type;
            }

            public List<AdsActionsBean> getAds_actions() {
                return ads_actions;
            }

            public void setAds_action_uri(String ads_action_uri) {
                this.ads_action_uri = ads_action_uri;
            }

            public void setAds_content_uri(String ads_content_uri) {
                this.ads_content_uri = ads_content_uri;
            }

            public void setAds_count(String ads_count) {
                this.ads_count = ads_count;
            }

            public void setAds_endtime(String ads_endtime) {
                this.ads_endtime = ads_endtime;
            }

            public void setAds_id(String ads_id) {
                this.ads_id = ads_id;
            }

            public void setAds_range(AdsRangeBean ads_range) {
                this.ads_range = ads_range;
            }

            public void setAds_startime(String ads_startime) {
                this.ads_startime = ads_startime;
            }

            public void setAds_timer(String ads_timer) {
                this.ads_timer = ads_timer;
            }

            public void setAds_type(String ads_type) {
                this.ads_type = ads_type;
            }

            public void setAds_actions(List<AdsActionsBean> ads_actions) {
                this.ads_actions = ads_actions;
            }

            /**
             * The range values are strings, while PositionBean keeps its sizes as ints.
             */
            public static class AdsRangeBean {

                @SerializedName("float")
                public String floatX;
                public String h;
                public String w;

                public String getFloatX() {
                    return floatX;
                }

                public String getH() {
                    return h;
                }

                public String getW() {
                    return w;
                }

                public void setFloatX(String floatX) {
                    this.floatX = floatX;
                }

                public void setH(String h) {
                    this.h = h;
                }

                public void setW(String w) {
                    this.w = w;
                }
            }

            public static class AdsActionsBean {

                /**
                 * ActionDataBean declares no fields, so the content of action_data is dropped and
                 * only whether it was present survives.
                 */
                public ActionDataBean action_data;
                public String action_type;
                public PositionBean position;

                public ActionDataBean getAction_data() {
                    return action_data;
                }

                public String getAction_type() {
                    return action_type;
                }

                public PositionBean getPosition() {
                    return position;
                }

                public void setAction_data(ActionDataBean action_data) {
                    this.action_data = action_data;
                }

                public void setAction_type(String action_type) {
                    this.action_type = action_type;
                }

                public void setPosition(PositionBean position) {
                    this.position = position;
                }

                public static class ActionDataBean {
                }

                /**
                 * The x and y position and the w and h size are ints, so a quoted or decimal value
                 * in the reply does not fit these fields.
                 */
                public static class PositionBean {

                    public int h;
                    public int w;
                    public int x;
                    public int y;

                    public int getH() {
                        return h;
                    }

                    public int getW() {
                        return w;
                    }

                    public int getX() {
                        return x;
                    }

                    public int getY() {
                        return y;
                    }

                    public void setH(int h) {
                        this.h = h;
                    }

                    public void setW(int w) {
                        this.w = w;
                    }

                    public void setX(int x) {
                        this.x = x;
                    }

                    public void setY(int y) {
                        this.y = y;
                    }
                }
            }
        }
    }
}
