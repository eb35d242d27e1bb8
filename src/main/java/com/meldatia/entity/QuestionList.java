/*
 * Wraps the question list that AskCircleAc parses from JSON and also receives back from SearchAc
 * as a serializable extra.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 问题列表
 */
public class QuestionList implements Serializable {
    private List<Question> list;

    public List<Question> getList() {
        return list;
    }
}
