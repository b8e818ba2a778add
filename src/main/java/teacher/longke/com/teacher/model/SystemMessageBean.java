/*
 * Models the list of system notifications, each with a title, a body and a send time.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * System notifications (/messageCenter/querySysMessageList):
 * {"errcode":0,"msg":"...","data":{"iData":[{"id":"...","title":"...","content":"...","createTime":1500000000000}]}}
 */
public class SystemMessageBean {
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
             * id has no getter, so code outside this class cannot read it to tell entries apart.
             */
            private String id;
            private String title;
            private String content;
            /**
             * Milliseconds since 1970.
             */
            private long createTime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            /**
             * Pass this to new Date(createTime) to format it; a missing value reads 0, the start
             * of 1970 UTC.
             */
            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
