/*
 * Wraps one notice summary and a list of conversation rows. The notice is a single nested object,
 * not a list, and both nested types are plain holders with no logic.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /user_chat/getChatList: the latest system notice with the unread count, and news rows.
 */
public class ImBean {
    /**
     * Null when the reply omits it, so getNotices().getUnread() needs a null check on getNotices()
     * first.
     */
    private NoticesBean notices;
    private List<NewsBean> news;

    public NoticesBean getNotices() {
        return notices;
    }

    public void setNotices(NoticesBean notices) {
        this.notices = notices;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public static class NoticesBean {
        private String content;
        private String create_time;
        /**
         * An int count that reads 0 when absent, so 0 means both none and not sent.
         */
        private int unread;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }
    }

    /**
     * type is the message kind: 0 text, 1 image, 2 voice, 3 video, 4 location, 6 file, 7 invite.
     */
    public static class NewsBean {
        private String title;
        /**
         * An int, so codes outside the listed ones, such as 5, are stored as they are; the holder
         * rejects nothing.
         */
        private int type;
        /**
         * Always a String, whatever the type says, so non-text kinds arrive here as text as well.
         */
        private String content;
        private String head;
        /**
         * Kept as text, so ordering rows by it relies on a consistent format.
         */
        private String create_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
