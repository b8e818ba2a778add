/*
 * Models the home carousel reply: a list of slides, each pairing a picture address with the page
 * it opens.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * Home carousel (/system/queryCircleAds):
 * {"errcode":0,"msg":"...","data":{"iData":[{"photoUrl":"...","html":"..."}]}}
 */
public class LunBoModel {
    /**
     * errcode and msg have no getters, so callers cannot check the result code and reach the
     * slides only through getData, which stays null if the reply carries no data.
     */
    private String errcode;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<IDataBean> iData;

        public List<IDataBean> getIData() {
            return iData;
        }

        public static class IDataBean {
            /**
             * Picture of the slide.
             */
            private String photoUrl;
            /**
             * Page the slide links to.
             */
            private String html;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getHtml() {
                return html;
            }
        }
    }
}
