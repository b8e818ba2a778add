/*
 * Gson model of one download directory with its id and name; getters only.
 */
package teacher.longke.com.teacher.model;

/**
 * 下载目录 (/videoCourse/queryDownloadDirList).
 */
public class DownloaDirBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
