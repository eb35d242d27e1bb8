/*
 * Serializable holder for one question's detail: eight String fields with plain getters and
 * setters and no logic. Because every field is a String, Java serialization of the whole object
 * needs nothing further. Values such as islike and zan are kept as text, so any flag test or count
 * arithmetic has to parse them where they are used. Every getter returns null until its setter has
 * run.
 */
package com.meldatia.entity;

import java.io.Serializable;

public class QuestionDetail implements Serializable{

    private String answer;
    private String content;
    private String islike;
    private String name;
    private String time;
    private String title;
    private String zan;
    private String replyname;

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public String getIslike() {
        return islike;
    }

    public String getName() {
        return name;
    }

    public String getReplyname() {
        return replyname;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getZan() {
        return zan;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReplyname(String replyname) {
        this.replyname = replyname;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }
}
