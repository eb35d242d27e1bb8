/*
 * Wraps a list of Message items that getList returns, or null if unset.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 */
public class MessageList implements Serializable {
    private List<Message> list;

    public List<Message> getList() {
        return list;
    }
}
