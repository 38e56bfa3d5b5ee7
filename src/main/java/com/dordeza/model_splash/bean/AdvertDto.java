/*
 * Serializable advert record made only of string fields, built with Lombok's builder or its
 * all-args constructor; path adds a local file location to the advert's values.
 */
package com.dordeza.model_splash.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class AdvertDto implements Serializable {
    public String uri;//资源路由地址
    public String timer;//显示时长
    public String id;//广告id
    public String count;//播放次数
    public String startime;//开始日期
    public String endtime;//结束日期
    public String path;//文件在本地路径地址
}
