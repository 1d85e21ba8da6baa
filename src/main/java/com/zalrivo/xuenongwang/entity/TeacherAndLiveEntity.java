package com.zalrivo.xuenongwang.entity;

/**
 * A live section with its teacher: the stream and the chat rooms to join, and whether the user
 * follows the teacher.
 */
public class TeacherAndLiveEntity extends BaseEntity {

    private TeacherAndLive data;

    public TeacherAndLive getData() {
        return data;
    }

    public static class TeacherAndLive {
        private LiveTeacher liveTeacher;
        private LiveSection liveSection;

        public LiveTeacher getLiveTeacher() {
            return liveTeacher;
        }

        public LiveSection getLiveSection() {
            return liveSection;
        }
    }

    public static class LiveTeacher {
        private String uniqueKey;
        private String name;
        private String url;
        private String rank;
        private String descroption;
        /**
         * The only setter here: after a follow or unfollow the flag can be flipped locally without
         * fetching the entity again.
         */
        private boolean attentionFlag;

        public String getUniqueKey() {
            return uniqueKey;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getRank() {
            return rank;
        }

        public String getDescroption() {
            return descroption;
        }

        public boolean isAttentionFlag() {
            return attentionFlag;
        }

        public void setAttentionFlag(boolean attentionFlag) {
            this.attentionFlag = attentionFlag;
        }
    }

    /**
     * userId and userSig sign in to the IM service; roomId is the chat room, questionRoomId the
     * question room; url is the stream.
     */
    public static class LiveSection {
        private String userId;
        /**
         * Used together with userId to sign in to the IM service; neither of them names a room.
         */
        private String userSig;
        private String roomId;
        /**
         * A second room beside roomId, so chat and questions come through separate rooms.
         */
        private String questionRoomId;
        /**
         * The stream address; this is not the same field as LiveTeacher.url.
         */
        private String url;

        public String getUserId() {
            return userId;
        }

        public String getUserSig() {
            return userSig;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getQuestionRoomId() {
            return questionRoomId;
        }

        public String getUrl() {
            return url;
        }
    }
}
