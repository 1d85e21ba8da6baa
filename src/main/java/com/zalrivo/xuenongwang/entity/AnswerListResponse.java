/*
 * Holds answered-question rows as nested read-only types: AnswerListResponse wraps DataDTO, which
 * wraps RowsDTO. It does not extend BaseEntity, so unlike the other responses it carries no code
 * field. Each row exposes getters only; createTime stays text, and imgList holds the picture
 * addresses as plain strings.
 */
package com.zalrivo.xuenongwang.entity;

import java.util.List;

/**
 * A page of answered questions; each row is one question with its asker and pictures.
 */
public class AnswerListResponse {

    /**
     * DataDTO has no fields of its own; it only scopes RowsDTO.
     */
    public static class DataDTO {

        public static class RowsDTO {
            private String uniqueKey;
            private String name;
            private String headUrl;
            private String descroption;
            private String createTime;
            private List<String> imgList;

            public String getUniqueKey() {
                return uniqueKey;
            }

            public String getName() {
                return name;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getDescroption() {
                return descroption;
            }

            public String getCreateTime() {
                return createTime;
            }

            public List<String> getImgList() {
                return imgList;
            }
        }
    }
}
