/*
 * Holds title, content and answer strings; AskCircleAc puts an instance into a Bundle with
 * putSerializable, which relies on Serializable.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 问答圈的问题，content 为问题内容，answer 为回答
 */
public class Question implements Serializable {
    private String title;
    private String content;
    private String answer;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }
}
