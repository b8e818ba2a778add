package teacher.longke.com.teacher.video;

/**
 * 本地视频: one row of the MediaStore video table, with the path of its thumbnail ("" if none).
 */
public class BitmapEntity {

    private String title;
    /**
     * 视频文件路径
     */
    private String uri;
    /**
     * Size in bytes; the list adapter divides it by 1024 twice to show megabytes.
     */
    private long size;
    /**
     * 视频截图路径
     */
    private String uriThumb;
    /**
     * 时长 (毫秒)
     */
    private long duration;

    /**
     * Values are kept as given; uriThumb is "" when the video has no thumbnail.
     */
    public BitmapEntity(String title, String uri, long size, String uriThumb, long duration) {
        this.title = title;
        this.uri = uri;
        this.size = size;
        this.uriThumb = uriThumb;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    public String getUriThumb() {
        return uriThumb;
    }

    public long getDuration() {
        return duration;
    }
}
