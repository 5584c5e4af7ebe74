package com.brilenia.hotspot.model.here;

import java.util.List;

/**
 * An article in Baidu's news JSON: {"news":[{"title","site","ts","content":[{"type","data"}]}]}.
 * A "text" block's data is a string; an "image" block's data is an object holding original.url.
 */
public class BaiduNewsModel {

    private List<NewsBean> news;

    public List<NewsBean> getNews() {
        return news;
    }

    public static class NewsBean {
        private String title;
        private String site;
        /** Milliseconds since the epoch, as a decimal string. */
        private String ts;
        private List<ContentBean> content;

        public String getTitle() {
            return title;
        }

        public String getSite() {
            return site;
        }

        public String getTs() {
            return ts;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String type;
            private Object data;

            public String getType() {
                return type;
            }

            public Object getData() {
                return data;
            }
        }
    }
}
