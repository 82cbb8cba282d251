package com.talvetra.momo.feed.bean;

/**
 * Where an @mention sits in a comment's text: from its start to its end position.
 */
public class CommentAtPositionBean {
    private final int startPosition;
    private final int endPosition;

    public CommentAtPositionBean(int startPosition, int endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }
}
