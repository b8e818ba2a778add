package teacher.longke.com.teacher.model;

/**
 * 本地视频信息. Only held as the element type of GetAllVideos' list, which is never filled.
 */
public class VideoInfo {
}
