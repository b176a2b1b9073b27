package com.app.sjbdxw1.domain;

/**
 * 视频实体类
 */
public class VideoEntity {
    /**
     * 视频ID
     */
    public int ID;
    /**
     * 视频名称
     */
    public String title;
    /**
     * 播放路径
     */
    public String filePath;
    /**
     * 视频长度
     */
    public int duration;
    /**
     * 视频大小
     */
    public int size;
}
