/*
 * Plain data holder with three public string fields describing one update package.
 */
package com.ixvavio.common.model;

/**
 * 更新包信息：下载地址、MD5、版本号
 */
public class ApkVersion {
    public String url;
    public String md5;
    public String max_version;
}
